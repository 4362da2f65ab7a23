/*
 * Exposes the app's two colours from the shared preferences file. Each getter reads the file on
 * every access, so a newly stored colour is seen on the next read, and the theme colour is
 * returned while the key is missing.
 */
package com.bellador.campesinast.utilities

import android.content.Context
import com.bellador.campesinast.PREF_NAME
import com.bellador.campesinast.R

// The app's colours, kept in the preferences; the theme's colours until others are stored.
class SharedPref(private val context: Context) {
    private val prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)

    val firstColor: Int
        get() = prefs.getInt("FIRST_COLOR", context.getColor(R.color.colorPrimary))

    val secondColor: Int
        get() = prefs.getInt("SECOND_COLOR", context.getColor(R.color.colorAccent))
}
