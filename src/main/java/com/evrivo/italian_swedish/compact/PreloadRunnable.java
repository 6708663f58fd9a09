/*
 * Started by LauncherHandler on its own thread, it reads the launcher's current dictionary and,
 * when the position is not -1 and the dictionary's sound source exists and is available, starts
 * one more thread running a DictionaryTask for that index.
 */
package com.evrivo.italian_swedish.compact;

final class PreloadRunnable implements Runnable {

    final int              position;
    final LauncherHandler handler;

    PreloadRunnable(LauncherHandler handler, int position) {
        this.handler = handler;
        this.position = position;
    }

    @Override
    public final void run() {
        // Any exception, such as a null current dictionary failing at the sound check, is printed
        // and the thread ends.
        try {
            Dictionary lastDict = handler.launcher.getCurrentDictionary();

            int index = position;
            // A position of -1 skips preloading.
            if (-1 != index) {
                if ((lastDict.sound != null)
                        && lastDict.sound.isAvailable()) {
                    DictionaryTask preloadAudio = new DictionaryTask(
                            lastDict, index);
                    (new Thread(preloadAudio)).start();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
