/*
 * Declares an empty interface; implementing it adds no methods.
 */
package com.evrivo.italian_swedish.compact;

interface Marker {

}
