/*
 * Holds one geofence's coordinates, radius, name, title and message, and is parcelable so it can
 * travel in bundles and intents.
 */
package com.bellador.campesinast.Remote

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class GeovallaModel(
    var geo_lat: String? = "",
    var geo_lng: String? = "",
    var geo_mensaje: String? = "",
    var geo_nombre: String? = "",
    var geo_radio: String? = "",
    var geo_titulo: String? = "",
    var id: Int? = 0): Parcelable
