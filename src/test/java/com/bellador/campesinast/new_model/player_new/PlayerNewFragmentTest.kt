/*
 * Checks the player fragment inside the running app: which buttons show for a radio's fields, the
 * play/pause button and its icon, the volume popup, loading the podcasts of the stored id, and
 * that the gyroscope listener and the playData collection follow the fragment's lifecycle.
 * showPlayer swaps in a fresh fragment for a given radio without going through MainActivity, so
 * the view model, its player and the activity's loaded radio stay those of the app; the bottom
 * panel must be read again after each swap.
 */
package com.bellador.campesinast.new_model.player_new

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import android.media.AudioManager
import android.os.Looper
import android.view.View
import com.bellador.campesinast.R
import com.bellador.campesinast.Remote.RadioModel
import com.bellador.campesinast.activities.MainActivity
import com.bellador.campesinast.bottom
import com.bellador.campesinast.launchApp
import com.bellador.campesinast.player
import com.bellador.campesinast.new_model.NewModelViewModel.PlayerStatus
import com.bellador.campesinast.utilities.PreferencesPoderFM
import com.bellador.campesinast.viewModel
import com.bellador.campesinast.waitFor
import androidx.lifecycle.Lifecycle
import com.h6ah4i.android.widget.verticalseekbar.VerticalSeekBar
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSensor
import com.bellador.campesinast.Remote.ResultData

@RunWith(RobolectricTestRunner::class)
class PlayerNewFragmentTest {

    private fun MainActivity.showPlayer(radio: RadioModel) {
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, PlayerNewFragment.newInstance(radio), PlayerNewFragment.TAG)
            .commitNow()
    }

    private fun visible(vararg views: View) = views.map { it.visibility == View.VISIBLE }

    @Test
    fun buttonsFollowTheRadiosFields() {
        val activity = launchApp()
        // A var, since the binding must be taken again from the fragment that showPlayer puts in.
        var b = activity.bottom()
        // The API's radio has every link and a multiradio list.
        assertEquals(List(6) { true }, visible(b.buttonFacePlayerNew, b.buttonWhatsPlayerNew, b.buttonInstaPlayerNew,
            b.buttonWebPlayerNew, b.buttonYouPlayerNew, b.buttonTvPlayerNew))
        // The API radio has a multiradio list, so previous and next show while timer and volume
        // stay hidden; the bare radio below has no list and gets the opposite.
        assertEquals(listOf(true, true, false, false), visible(b.imagePrevPlayer, b.imageNextPlayer, b.imageTimerPlayer, b.imageVolPlayer))

        // Only radio_web makes its button show here: a Facebook id without a Facebook URL leaves
        // that button hidden, like the null WhatsApp number.
        activity.showPlayer(RadioModel(radio_facebook_id = "100", radio_whatsapp = null, radio_web = "https://radio.example.org"))
        b = activity.bottom()
        assertEquals(listOf(false, false, false, true, false, false), visible(b.buttonFacePlayerNew, b.buttonWhatsPlayerNew,
            b.buttonInstaPlayerNew, b.buttonWebPlayerNew, b.buttonYouPlayerNew, b.buttonTvPlayerNew))
        assertEquals(listOf(false, false, true, true), visible(b.imagePrevPlayer, b.imageNextPlayer, b.imageTimerPlayer, b.imageVolPlayer))
    }

    @Test
    fun playPauseTogglesThePlayerAndItsIconAndWaitsWhileLoading() {
        val activity = launchApp()
        val button = activity.bottom().buttonPlayPausePlayer
        val status = activity.viewModel().playerStatus
        // createdFromResId names the resource an icon came from: the pause icon shows while the
        // stream plays.
        assertEquals(R.drawable.pause_round_white, shadowOf(button.drawable).createdFromResId)

        button.performClick()
        waitFor { shadowOf(button.drawable).createdFromResId == R.drawable.play_round_white }
        assertEquals(PlayerStatus.PAUSE, status.value)

        button.performClick()
        waitFor { shadowOf(button.drawable).createdFromResId == R.drawable.pause_round_white }
        assertEquals(PlayerStatus.PLAY, status.value)

        activity.nextRadio()
        // nextRadio puts the status in LOADING, and a click on the button then leaves it in
        // LOADING.
        assertEquals(PlayerStatus.LOADING, status.value)
        button.performClick()
        assertEquals(PlayerStatus.LOADING, status.value)
    }

    @Test
    fun volumePopupSetsTheMusicStreamVolume() {
        val activity = launchApp()
        activity.showPlayer(RadioModel(radio_nombre = "Radio Sola"))
        val am = activity.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // Volume 4 is set before the popup opens, so the seek bar's starting value can be checked
        // against it.
        am.setStreamVolume(AudioManager.STREAM_MUSIC, 4, 0)

        activity.bottom().imageVolPlayer.performClick()
        val popup = shadowOf(activity.application).latestPopupWindow
        assertTrue(popup.isShowing)
        val seekBar = popup.contentView.findViewById<VerticalSeekBar>(R.id.seek_bar_volume)
        assertEquals(am.getStreamMaxVolume(AudioManager.STREAM_MUSIC), seekBar.max)
        assertEquals(4, seekBar.progress)

        // Moving the seek bar sets the music stream volume straight to the same value.
        seekBar.progress = 9
        assertEquals(9, am.getStreamVolume(AudioManager.STREAM_MUSIC))
    }

    @Test
    fun podcastsOfTheStoredIdLoadAndAnApiErrorLeavesTheListEmpty() {
        val activity = launchApp()
        // The API's data holds two podcasts for the first radio, id 1.
        waitFor { activity.player().adapterPodcast!!.itemCount == 2 }

        // No podcasts are served for this id: the API answers 404.
        PreferencesPoderFM.setIdSelect(activity, 99)
        activity.showPlayer(RadioModel(id = 99))
        // Retrofit throws on the 404, the view model turns it into ResultData.Error, and the new
        // fragment's adapter holds no rows.
        waitFor { activity.viewModel().podcast.value is ResultData.Error }
        assertEquals(0, activity.player().adapterPodcast!!.itemCount)
    }

    @Test
    fun gyroscopeListensOnlyWhileStartedAndARecreatedViewCollectsOnce() {
        val activity = launchApp()
        val sensors = shadowOf(activity.getSystemService(Context.SENSOR_SERVICE) as SensorManager)
        // The gyroscope has to exist in the shadow sensor manager for the fragment to register its
        // listener.
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE))
        val fragment = activity.player()
        activity.nextRadio()
        waitFor { sensors.hasListener(fragment.gyroscopeObserver) }

        val fragments = activity.supportFragmentManager
        // Capping the lifecycle at CREATED stops the fragment, which must unregister its listener;
        // raising it to RESUMED must register it again.
        fragments.beginTransaction().setMaxLifecycle(fragment, Lifecycle.State.CREATED).commitNow()
        assertFalse(sensors.hasListener(fragment.gyroscopeObserver))
        fragments.beginTransaction().setMaxLifecycle(fragment, Lifecycle.State.RESUMED).commitNow()
        assertTrue(sensors.hasListener(fragment.gyroscopeObserver))

        // Detach and attach destroy the fragment's view and create a new one.
        fragments.beginTransaction().detach(fragment).commitNow()
        fragments.beginTransaction().attach(fragment).commitNow()
        // Idling lets the new view's collectors start and the old ones finish cancelling before
        // they are counted.
        shadowOf(Looper.getMainLooper()).idle()
        // playData is the MutableStateFlow itself behind a StateFlow type, so the cast works; a
        // count of 1 shows that the old view's collector ended with its view.
        assertEquals(1, (activity.viewModel().playData as MutableStateFlow).subscriptionCount.value)
    }
}
