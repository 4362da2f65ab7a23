/*
 * Launches the app, then waits for the two things that arrive after the radio already plays: the
 * podcast rows from a second API call and the panorama image loaded by coil. Only then does it
 * print what the player shows and draw the window into a PNG, so the output shows the finished
 * screen.
 */
package com.bellador.campesinast

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The app's start here (README): `mvn -B test -Dtest=RunApp`. Not a test: it launches MainActivity
 * against the stub API server, prints what the player shows and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RunApp {

    @Test
    fun run() {
        val activity = launchApp()
        val bottom = activity.bottom()
        waitFor { bottom.recyclerPodcastPlayerNew.childCount > 0 && activity.player().binding!!.panoramaImagePlayerNew.drawable != null }
        val buttons = listOf(bottom.imagePrevPlayer, bottom.imageTimerPlayer, bottom.buttonPlayPausePlayer,
            bottom.imageVolPlayer, bottom.imageNextPlayer, bottom.buttonFacePlayerNew, bottom.buttonWhatsPlayerNew,
            bottom.buttonInstaPlayerNew, bottom.buttonWebPlayerNew, bottom.buttonYouPlayerNew, bottom.buttonTvPlayerNew)
        println("Title:    " + bottom.textTitPlayerNew.text)
        println("Artist:   " + bottom.textArtPlayerNew.text)
        println("Status:   " + activity.viewModel().playerStatus.value)
        // Buttons that carry text print it; the image buttons print their contentDescription
        // instead.
        println("Buttons:  " + buttons.filter { it.visibility == View.VISIBLE }
            .joinToString { (it as? TextView)?.text ?: it.contentDescription })
        println("Podcasts: " + (0 until bottom.recyclerPodcastPlayerNew.childCount).joinToString {
            bottom.recyclerPodcastPlayerNew.getChildAt(it).findViewById<TextView>(R.id.textTitItemPodcast).text })
        val root = activity.window.decorView
        // The bitmap takes the decor view's own size, and native graphics mode makes the drawing
        // and the PNG compression give real pixels.
        val bmp = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bmp))
        // The path is relative to the working directory; use closes the stream even if compress
        // throws.
        File("target/screen.png").outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: target/screen.png")
    }
}
