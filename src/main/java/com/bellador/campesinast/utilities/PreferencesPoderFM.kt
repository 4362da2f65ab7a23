/*
 * Reads and writes a single integer in the app's private preferences file, under one key.
 * MainActivity writes it, and the player's podcast request uses it.
 */
package com.bellador.campesinast.utilities

import android.content.Context
import com.bellador.campesinast.PREF_NAME

// The id of the selected radio; 0 while none is stored.
object PreferencesPoderFM {
    private const val PREF_ID_SELECT = "ID_SELECT"

    fun getIdSelect(context: Context): Int =
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getInt(PREF_ID_SELECT, 0)

    fun setIdSelect(context: Context, id: Int) {
        // apply updates the in-memory values at once and writes to disk later, so a getIdSelect
        // right after this call already returns the new id.
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().putInt(PREF_ID_SELECT, id).apply()
    }
}
