package com.evrivo.wrappers.sound;

/**
 * Stands in for the native sound core, which is not built here: it reads the same sound bases as
 * the Java core.
 */
public class JNISoundCore extends JavaSoundCore {
}
