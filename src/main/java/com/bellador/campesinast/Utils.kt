package com.bellador.campesinast

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofencingRequest
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.bellador.campesinast.Remote.GeovallaModel

// Names of Preferences
const val PREF_NAME = "RADIO"
const val PREF_TIPO = "TIPO"
const val PREF_GEO = "GEOVALLAS"

/**
 * The trailing space lets a token be appended directly.
 */
const val BEARER = "Bearer "

fun saveGeovallas(context: Context, geoVallas: List<GeovallaModel>){
    val prefs: SharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
    val json = Gson().toJson(geoVallas)
    prefs.edit().putString(PREF_GEO, json).apply()
}

/**
 * Returns null when nothing has been saved or after deleteGeovallas.
 */
fun getGeovalla(context: Context): List<GeovallaModel>? {
    val prefs: SharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
    val geovallas = prefs.getString(PREF_GEO, "")
    return if (TextUtils.isEmpty(geovallas)) null
    else Gson().fromJson(geovallas, object : TypeToken<List<GeovallaModel>>() {}.type)
}

fun deleteGeovallas(context: Context) {
    val prefs: SharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
    // Storing null removes the key.
    prefs.edit().putString(PREF_GEO, null).apply()
}

/**
 * Throws if lat, lng or radio is null or not numeric, including the default "". The geofence
 * never expires, so every later entry into the area is reported.
 */
fun createGeovalla(geo: GeovallaModel): Geofence {
    return Geofence.Builder()
            // Set the request ID of the geofence. This is a string to identify this
            // geofence.
            .setRequestId("${geo.id}")

            .setCircularRegion(
                    geo.geo_lat!!.toDouble(),
                    geo.geo_lng!!.toDouble(),
                    geo.geo_radio!!.toFloat()
            )
            .setExpirationDuration(Geofence.NEVER_EXPIRE)
            .setTransitionTypes(
                    Geofence.GEOFENCE_TRANSITION_ENTER)
            .build()
}

/**
 * The geofences list must not be empty, or build() throws.
 */
fun createRequestGeovalla(geofences: List<Geofence> ): GeofencingRequest {
    return GeofencingRequest.Builder()
            // The INITIAL_TRIGGER_ENTER flag indicates that geofencing service should trigger a
            // GEOFENCE_TRANSITION_ENTER notification when the geofence is added and if the device
            // is already inside that geofence.
            .setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER)

            // Add the geofences to be monitored by geofencing service.
            .addGeofences(geofences)

            // Return a GeofencingRequest.
            .build()
}
