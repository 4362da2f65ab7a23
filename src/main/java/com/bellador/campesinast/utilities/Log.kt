/*
 * Sends error messages to Android's log under the tag given.
 */
package com.bellador.campesinast.utilities

object Log {
    fun e(tag: String, msg: String) {
        android.util.Log.e(tag, msg)
    }
}
