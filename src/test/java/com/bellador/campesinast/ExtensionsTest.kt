/*
 * Checks the app's top-level helpers under Robolectric: date formatting, HTML to styled text,
 * grabbing a video frame and saving bitmaps as PNG files. The default locale and time zone are
 * JVM-wide, so they are saved when the test object is built and put back after each test, keeping
 * other tests' formatting unaffected.
 */
package com.bellador.campesinast

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Typeface
import android.text.style.StyleSpan
import org.robolectric.RuntimeEnvironment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.util.DataSource
import java.util.Locale
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class ExtensionsTest {
    private val locale = Locale.getDefault()
    private val timeZone = TimeZone.getDefault()

    @After
    fun restore() {
        Locale.setDefault(locale)
        TimeZone.setDefault(timeZone)
    }

    @Test
    fun datesAreFormattedInTheDevicesZoneAndUnparsableOnesKept() {
        Locale.setDefault(Locale.US)
        // With the zone at UTC, 14:30 at -05:00 becomes 19:30, which parseDate2 must show;
        // parseDate gives only the day.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"))
        assertEquals("Tue 5 Mar 24", parseDate("2024-03-05T14:30:00-05:00"))
        assertEquals("Tue 5 Mar 24 - 19:30", parseDate2("2024-03-05T14:30:00-05:00"))
        // Text not in the ISO form comes back unchanged, as with the word "ayer".
        assertEquals("2024-03-05 14:30", parseDate("2024-03-05 14:30"))
        assertEquals("ayer", parseDate2("ayer"))
    }

    @Test
    fun htmlIsRenderedAsStyledText() {
        val text = "<b>Radio</b> &amp; m&uacute;sica".toHtml()
        assertEquals("Radio & música", text.toString())
        // single() fails unless exactly one StyleSpan is present, and it must cover "Radio",
        // offsets 0 to 5.
        val bold = text.getSpans(0, text.length, StyleSpan::class.java).single()
        assertEquals(Typeface.BOLD, bold.style)
        assertEquals(0 to 5, text.getSpanStart(bold) to text.getSpanEnd(bold))
    }

    @Test
    fun firstFrameOfAVideoIsReturnedAndAFailureRethrownAsThrowable() {
        val frame = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }
        // The shadow retriever answers only for data sources registered with it, so the frame for
        // a.mp4 is added first.
        ShadowMediaMetadataRetriever.addFrame(DataSource.toDataSource("/videos/a.mp4", HashMap()), 1, frame)
        assertTrue(frame.sameAs("/videos/a.mp4".retriveVideoFrameFromVideo()))

        // A registered exception makes the retriever throw for b.mp4; the helper must rethrow it
        // as a Throwable that is not an Exception, with the prefixed message.
        ShadowMediaMetadataRetriever.addException(DataSource.toDataSource("/videos/b.mp4", HashMap()), IllegalArgumentException("bad"))
        val thrown = try {
            "/videos/b.mp4".retriveVideoFrameFromVideo()
            null
        } catch (t: Throwable) {
            t
        }
        assertFalse(thrown is Exception)
        assertEquals("Exception in retriveVideoFrameFromVideo(String videoPath) bad", thrown!!.message)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun bitmapIsSavedAsANewPngFileThatDecodesBack() {
        val context = RuntimeEnvironment.getApplication()
        val bitmap = Bitmap.createBitmap(5, 4, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
        val first = bitmap.toFile(context, "frame")
        val second = bitmap.toFile(context, "frame")
        // Two saves under one prefix must give two distinct files.
        assertNotEquals(first, second)
        assertTrue(first.name.startsWith("frame") && first.name.endsWith(".png"))
        val bytes = second.readBytes()
        val decoded = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        assertEquals(5 to 4, decoded.width to decoded.height)
        // Pixel (2, 2) lies inside the 5 by 4 image.
        assertEquals(Color.RED, decoded.getPixel(2, 2))
    }
}
