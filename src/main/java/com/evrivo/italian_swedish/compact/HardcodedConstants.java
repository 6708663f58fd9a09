/*
 * A final class with no fields, methods or constructors declared.
 */
package com.evrivo.italian_swedish.compact;

public final class HardcodedConstants {

}
