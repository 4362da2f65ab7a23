package com.bellador.campesinast.Remote

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A radio as the API sends it. multiradio lists the radios that the player walks with
 * previous and next, this one first.
 */
@Parcelize
data class RadioModel(
    var id: Int? = 0,
    var radio_nombre: String? = "",
    var radio_slogan: String? = "",
    var radio_url: String? = "",
    var radio_imagen: String? = "",
    var radio_facebook_id: String? = "",
    var radio_facebook_url: String? = "",
    var radio_whatsapp: String? = "",
    var radio_instagram: String? = "",
    var radio_web: String? = "",
    var radio_youtube: String? = "",
    var radio_video: String? = "",
    var multiradio: List<RadioModel> = listOf()): Parcelable
