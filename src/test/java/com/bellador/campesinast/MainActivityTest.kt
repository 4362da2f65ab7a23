/*
 * Drives the whole app through MainActivity against the data of the stub API server: start, the
 * link buttons, the sleep timer, switching radios, podcasts and the video button. Every test calls
 * launchApp first, so each begins with the first radio playing, and started intents are read back
 * in order from the activity's shadow.
 */
package com.bellador.campesinast

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Looper
import com.bellador.campesinast.activities.MainActivity
import com.bellador.campesinast.new_model.NewModelViewModel.PlayerStatus
import com.bellador.campesinast.utilities.PreferencesPoderFM
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    /**
     * Each call takes the oldest intent not yet read, so successive clicks are checked one by one;
     * it returns null once none is left.
     */
    private fun MainActivity.opened(): Intent = shadowOf(this).nextStartedActivity

    private fun MainActivity.shows(title: String) {
        // Waits for PLAY as well as the title, because playUrl sets playData, which carries the
        // title, before the stream has prepared.
        waitFor { bottom().textTitPlayerNew.text.toString() == title && viewModel().playerStatus.value == PlayerStatus.PLAY }
    }

    @Test
    fun startPlaysAndShowsTheRadioOfTheApi() {
        val activity = launchApp()
        val bottom = activity.bottom()
        assertEquals("Radio Demo", bottom.textTitPlayerNew.text.toString())
        assertEquals("La radio del campo", bottom.textArtPlayerNew.text.toString())
        // 1 is the loaded radio's id, which showRadio stores before showing the player.
        assertEquals(1, PreferencesPoderFM.getIdSelect(activity))
        waitFor { activity.player().binding!!.panoramaImagePlayerNew.drawable != null }
    }

    @Test
    fun linkButtonsOpenTheRadiosLinks() {
        val activity = launchApp()
        val b = activity.bottom()
        val links = mapOf(
            b.buttonFacePlayerNew to "https://www.facebook.com/radiodemo",
            b.buttonWhatsPlayerNew to "https://api.whatsapp.com/send?phone=51999888777",
            b.buttonInstaPlayerNew to "https://www.instagram.com/radiodemo",
            b.buttonWebPlayerNew to "https://radiodemo.example.org",
            b.buttonYouPlayerNew to "https://www.youtube.com/@radiodemo")
        for ((button, url) in links) {
            button.performClick()
            val intent = activity.opened()
            assertEquals(Intent.ACTION_VIEW to url, intent.action to intent.dataString)
        }

        // With the Facebook app installed, its page link opens instead.
        val page = Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/100200300"))
        // A handler registered for this exact intent makes resolveActivity non-null, so
        // facebook_link opens the page link.
        shadowOf(activity.packageManager).addResolveInfoForIntent(page, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "com.facebook.katana"; name = "Page" }
        })
        b.buttonFacePlayerNew.performClick()
        assertEquals("fb://page/100200300", activity.opened().dataString)
    }

    @Test
    fun sleepTimerPausesOnceItsMinutesHavePassed() {
        val activity = launchApp()
        activity.openClock()
        // Item 0 starts the 15-minute timer.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0)
        val looper = shadowOf(Looper.getMainLooper())
        // Looper time, not wall time: at 14 minutes the delay is still pending and the stream
        // plays on; one more minute reaches it, and pause runs.
        looper.idleFor(Duration.ofMinutes(14))
        assertEquals(PlayerStatus.PLAY, activity.viewModel().playerStatus.value)
        looper.idleFor(Duration.ofMinutes(1))
        assertEquals(PlayerStatus.PAUSE, activity.viewModel().playerStatus.value)
    }

    @Test
    fun nextAndPrevWalkTheMultiradioListAndWrapAround() {
        val activity = launchApp()
        val b = activity.bottom()
        // The API's multiradio list holds three radios, the loaded one first: next goes 0 to 1 to
        // 2 and back to 0, and prev from 0 wraps to 2.
        b.imageNextPlayer.performClick()
        activity.shows("Radio Demo Norte")
        b.imageNextPlayer.performClick()
        activity.shows("Radio Demo Sur")
        b.imageNextPlayer.performClick()
        activity.shows("Radio Demo")
        b.imagePrevPlayer.performClick()
        activity.shows("Radio Demo Sur")
    }

    @Test
    fun aTappedPodcastPlays() {
        val activity = launchApp()
        val list = activity.bottom().recyclerPodcastPlayerNew
        waitFor { list.childCount > 0 }
        list.getChildAt(0).performClick()
        activity.shows("La siembra")
        assertEquals("Consejos para la siembra", activity.bottom().textArtPlayerNew.text.toString())
    }

    @Test
    fun tvButtonPausesTheAudioAndOpensTheVideo() {
        val activity = launchApp()
        // After nextRadio the new stream is still preparing, with status LOADING, when the TV
        // button is clicked.
        activity.nextRadio()
        activity.bottom().buttonTvPlayerNew.performClick()
        assertEquals(PlayerStatus.PAUSE, activity.viewModel().playerStatus.value)
        val intent = activity.opened()
        assertEquals(Intent.ACTION_VIEW, intent.action)
        // changeVideo uses the loaded radio's radio_video, whichever radio of the list is playing.
        assertEquals(Uri.parse("http://127.0.0.1:8089/api/tv.m3u8") to "video/*", intent.data to intent.type)

        // Paused while its stream prepared, the radio stays paused; a play before then waits for the stream.
        val status = activity.viewModel().playerStatus
        // One second of looper time covers the 50 ms preparation, which then finds PAUSE and
        // leaves the stream stopped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(PlayerStatus.PAUSE, status.value)
        activity.nextRadio()
        activity.viewModel().pause()
        // pause sets PAUSE and play, with prepared still false, sets LOADING, so the prepared
        // listener starts the new stream.
        activity.viewModel().play()
        assertEquals(PlayerStatus.LOADING, status.value)
        waitFor { status.value == PlayerStatus.PLAY }
    }
}
