/*
 * Formats offset timestamps for display, turns HTML text into styled spans, pulls an early frame
 * from a video source and saves a bitmap as a PNG file, each as an independent top-level helper.
 */
package com.bellador.campesinast

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.os.Environment
import android.text.Html
import android.text.Spanned
import java.io.File
import java.io.FileOutputStream
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.Locale

/**
 * Parses with an offset pattern (XXX accepts Z or +hh:mm), then formats as day name, day, short
 * month and two-digit year in the default locale; on a ParseException the input comes back
 * unchanged.
 */
fun parseDate(d: String): String {
    val inputFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.getDefault())
    val outputFormat = SimpleDateFormat("EEE d MMM yy", Locale.getDefault())
    var data = d
    try {
        val date: Date? = inputFormat.parse(d)
        if (date != null)
            data = outputFormat.format(date)
    } catch (e: ParseException) {
        e.printStackTrace()
    }
    return data

}
/**
 * Same as parseDate, but appends the hour and minute in 24-hour form.
 */
fun parseDate2(d: String): String {
    val inputFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.getDefault())
    val outputFormat = SimpleDateFormat("EEE d MMM yy - HH:mm", Locale.getDefault())
    var data = d
    try {
        val date: Date? = inputFormat.parse(d)
        if (date != null)
            data = outputFormat.format(date)
    } catch (e: ParseException) {
        e.printStackTrace()
    }
    return data
}

fun String.toHtml(): Spanned{
    return Html.fromHtml(this, Html.FROM_HTML_MODE_COMPACT)
}

fun String.retriveVideoFrameFromVideo(): Bitmap? {
    var bitmap: Bitmap? = null
    var mediaMetadataRetriever: MediaMetadataRetriever? = null
    try {
        mediaMetadataRetriever = MediaMetadataRetriever()
        mediaMetadataRetriever.setDataSource(this, HashMap<String, String>())
        //   Frame closest to 1 microsecond into the video
        bitmap = mediaMetadataRetriever.getFrameAtTime(1, MediaMetadataRetriever.OPTION_CLOSEST)
    } catch (e: Exception) {
        e.printStackTrace()
        // Any failure, including a bad source, is rethrown as a plain Throwable, so callers must
        // catch Throwable rather than Exception.
        throw Throwable("Exception in retriveVideoFrameFromVideo(String videoPath) " + e.message)
    } finally {
        mediaMetadataRetriever?.release()
    }
    return bitmap
}

/**
 * The name is only a prefix: createTempFile inserts random characters before .png, and a prefix
 * under three characters makes it throw.
 */
fun Bitmap.toFile(context: Context, nameFile: String): File {
    val storageDir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
    val image = File.createTempFile(
        nameFile,  /* prefix */
        ".png",  /* suffix */
        storageDir /* directory */
    )
    FileOutputStream(image).use { out -> this.compress(Bitmap.CompressFormat.PNG, 100, out) }
    return image
}
