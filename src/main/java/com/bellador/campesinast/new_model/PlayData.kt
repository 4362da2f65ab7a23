package com.bellador.campesinast.new_model

import android.graphics.Bitmap
import android.graphics.drawable.Drawable

/**
 * What the player shows for the audio that plays. The image is taken from the first source that
 * is set: bitmap, drawable, urlImage, drawRes.
 */
class PlayData(
    var title: String? = "",
    var art: String? = "",
    var bitmap: Bitmap? = null,
    var drawable: Drawable? = null,
    var urlImage: String? = null,
    var drawRes: Int? = null)
