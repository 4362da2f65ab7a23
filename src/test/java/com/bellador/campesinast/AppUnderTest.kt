/*
 * Gives the tests one way to start the app and reach its view model, player fragment and bottom
 * panel, plus a loop that runs the main looper until a condition holds. launchApp comes first,
 * since the other helpers act on the activity it returns.
 */
package com.bellador.campesinast

import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import apistub.StubApiServer
import com.bellador.campesinast.activities.MainActivity
import com.bellador.campesinast.databinding.BottomPlayerNewBinding
import com.bellador.campesinast.new_model.NewModelViewModel
import com.bellador.campesinast.new_model.player_new.PlayerNewFragment
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import java.nio.file.Paths
import java.time.Duration

/** Starts the app as on a device: the stub API server, then MainActivity, until its radio plays. */
fun launchApp(): MainActivity {
    StubApiServer.start(Paths.get("stubs/data"))
    // Robolectric stands in for the audio device: every stream lasts a minute and prepares in 50 ms.
    ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(60_000, 50) }
    // setup() takes MainActivity through create, start and resume, so getRadio is sent and its
    // collector is running.
    val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    // Returns only after the first radio's stream has prepared and started.
    waitFor { activity.viewModel().playerStatus.value == NewModelViewModel.PlayerStatus.PLAY }
    return activity
}

/**
 * ViewModelProvider returns the activity's existing instance, the same one MainActivity uses.
 */
fun MainActivity.viewModel() = ViewModelProvider(this).get(NewModelViewModel::class.java)

fun MainActivity.player() = (supportFragmentManager.findFragmentByTag(PlayerNewFragment.TAG) as PlayerNewFragment)

fun MainActivity.bottom(): BottomPlayerNewBinding = player().binding!!.layoutPlayerNew

/** Runs the main looper (API answers, coil and the media player post to it) until done() holds. */
fun waitFor(done: () -> Boolean) {
    // 250 rounds give the condition 12.5 s of looper time and about 5 s of real sleep, in which
    // the server's and Retrofit's threads can answer, before the test fails.
    repeat(250) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        if (done()) return
        Thread.sleep(20)
    }
    fail("timed out")
}
