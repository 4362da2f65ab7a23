/*
 * Hosts the player: it asks the view model for the radio once, collects the answer, and on success
 * keeps the radio, stores its id and puts the player fragment on screen before starting the
 * stream. The player's buttons lead to the public methods here for podcasts, the sleep timer, next
 * and previous radio, the links and the video. All playback goes through NewModelViewModel, which
 * outlives an activity restart. The links and the video always come from the loaded radio's
 * fields, whichever radio of multiradio is playing.
 */
package com.bellador.campesinast.activities

import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.bellador.campesinast.R
import com.bellador.campesinast.Remote.PodcastModel
import com.bellador.campesinast.Remote.RadioModel
import com.bellador.campesinast.Remote.ResultData
import com.bellador.campesinast.new_model.NewModelViewModel
import com.bellador.campesinast.new_model.player_new.PlayerNewFragment
import com.bellador.campesinast.utilities.Log
import com.bellador.campesinast.utilities.PreferencesPoderFM

class MainActivity : FragmentActivity() {

    private lateinit var viewModel: NewModelViewModel
    // The radio loaded at start: the links are its own.
    private lateinit var radio: RadioModel
    // The playing radio's place in radio.multiradio.
    private var indexRadio = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        viewModel = ViewModelProvider(this).get(NewModelViewModel::class.java)
        // Only on a first start: after a restart the view model still holds the last answer, and
        // the StateFlow hands it to the new collector at once.
        if (savedInstanceState == null) viewModel.getRadio()

        // Collection is suspended while the activity is stopped and resumes when it starts again.
        lifecycleScope.launchWhenStarted {
            viewModel.radio.collect {
                // Loading is ignored, and an error is only logged, so no player fragment is shown
                // until a Success arrives.
                when (it) {
                    is ResultData.Success -> showRadio(it.data)
                    is ResultData.Error -> Log.e("RadioError", it.error.toString())
                    else -> {}
                }
            }
        }
    }

    private fun showRadio(radio: RadioModel) {
        this.radio = radio
        // After a restart the fragment is back already and the radio plays on.
        if (supportFragmentManager.findFragmentById(R.id.fragment_container) != null) return
        // Stored first: the player requests the podcasts of this id.
        PreferencesPoderFM.setIdSelect(this, radio.id ?: 0)
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, PlayerNewFragment.newInstance(radio), PlayerNewFragment.TAG)
            .commit()
        viewModel.playRadio(radio)
    }

    fun playPodcast(podcast: PodcastModel) {
        viewModel.playPodcast(podcast)
    }

    fun openClock() {
        // The dialog's item index picks from this array: item 0 gives 15 minutes and item 3 gives
        // 60.
        val minutes = intArrayOf(15, 30, 45, 60)
        AlertDialog.Builder(this)
            .setTitle(R.string.sleep_time)
            .setItems(minutes.map { "$it ${getString(R.string.min)}" }.toTypedArray()) { _, which ->
                viewModel.sleepAfter(minutes[which])
            }
            .show()
    }

    fun nextRadio() = changeRadio(1)

    fun prevRadio() = changeRadio(-1)

    private fun changeRadio(step: Int) {
        // floorMod keeps the index inside 0 until size even for a negative step: with three
        // radios, prev from 0 gives floorMod(-1, 3) = 2, and next from 2 gives floorMod(3, 3) = 0.
        indexRadio = Math.floorMod(indexRadio + step, radio.multiradio.size)
        viewModel.playRadio(radio.multiradio[indexRadio])
    }

    fun facebook_link() {
        val app = Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/${radio.radio_facebook_id}"))
        if (app.resolveActivity(packageManager) != null) startActivity(app)
        else openLink(radio.radio_facebook_url)
    }

    fun whatsapp_link() = openLink("https://api.whatsapp.com/send?phone=${radio.radio_whatsapp}")

    fun instagram_link() = openLink(radio.radio_instagram)

    fun website_link() = openLink(radio.radio_web)

    fun youtube_link() = openLink(radio.radio_youtube)

    fun changeVideo() {
        // Paused first, so the radio is silent while the video plays; the player stays paused on
        // return.
        viewModel.pause()
        startActivity(Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(radio.radio_video), "video/*"))
    }

    private fun openLink(url: String?) {
        // ACTION_VIEW lets the system choose the app that opens the URL.
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }
}
