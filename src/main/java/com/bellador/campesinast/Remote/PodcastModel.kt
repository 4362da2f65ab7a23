/*
 * One podcast as the API's JSON gives it; Parcelable, so it can pass in a Bundle.
 */
package com.bellador.campesinast.Remote

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class PodcastModel(
    var id: Int? = 0,
    var podcast_titulo: String? = "",
    var podcast_descripcion: String? = "",
    var podcast_imagen: String? = "",
    var podcast_url: String? = ""): Parcelable
