/*
 * Shows the now-playing screen for one radio. It reads the radio from its arguments, uses that
 * radio's fields to choose which buttons appear, and forwards taps to the hosting MainActivity or
 * to the shared NewModelViewModel. Three collectors on the view model's podcast, playerStatus and
 * playData streams keep the podcast list, the play/pause icon, the titles and the panorama image
 * current. A gyroscope observer tilts the panorama image; it is registered on start, unregistered
 * on stop, and taken off and put back around each image change. Volume is set through a popup
 * slider that writes straight to the music stream.
 */
package com.bellador.campesinast.new_model.player_new

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.media.AudioManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.SeekBar
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import coil.load
import com.gjiazhe.panoramaimageview.GyroscopeObserver
import com.h6ah4i.android.widget.verticalseekbar.VerticalSeekBar
import com.labo.kaji.relativepopupwindow.RelativePopupWindow
import com.bellador.campesinast.R
import com.bellador.campesinast.Remote.RadioModel
import com.bellador.campesinast.Remote.ResultData
import com.bellador.campesinast.activities.MainActivity
import com.bellador.campesinast.databinding.FragmentPlayerNewBinding
import com.bellador.campesinast.new_model.NewModelViewModel
import com.bellador.campesinast.utilities.Log
import com.bellador.campesinast.utilities.PreferencesPoderFM
import com.bellador.campesinast.utilities.SharedPref

/**
 * Create it through newInstance so the radio is in the arguments; without it radioModel stays null
 * and every social button is hidden. The host must be a MainActivity, because each tap handler
 * casts requireActivity() to it and would throw ClassCastException otherwise.
 */
class PlayerNewFragment : Fragment() {

    /**
     * Scoped to the activity, so the same instance and its stream values are shared with the
     * activity and outlive recreation of this fragment.
     */
    private val viewModel:NewModelViewModel by activityViewModels()
    /**
     * Filled from the arguments in onCreateView; null when no radio was passed.
     */
    private var radioModel : RadioModel? = null
    var adapterPodcast:PlayerNewPodcastAdapter? = null
    /**
     * Set in onCreateView; the collectors reach it through safe calls, but changeVolume
     * dereferences it with !!.
     */
    var binding:FragmentPlayerNewBinding? = null
    /**
     * Created in onCreateView and shared by onStart, onStop and the playData collector, which all
     * register or unregister this same instance.
     */
    var gyroscopeObserver:GyroscopeObserver? = null

    companion object {
        /**
         * Bundle key for the radio parcel; newInstance writes it and onCreateView reads it, so
         * both must use this constant.
         */
        private const val RADIO = "RSS"
        val TAG: String = PlayerNewFragment::class.java.simpleName

        fun newInstance(radio: RadioModel) =
            PlayerNewFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(RADIO, radio)
                }
            }
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        binding = FragmentPlayerNewBinding.inflate(inflater,container,false)
        arguments?.let { radioModel = it.getParcelable(RADIO) }

        // Each podcast row tap hands the tapped item to the activity's playPodcast.
        adapterPodcast = PlayerNewPodcastAdapter {
            (requireActivity() as MainActivity).playPodcast(it)
        }

        binding?.let { binder ->

            binder.layoutPlayerNew.imageVolPlayer.setOnClickListener {
                changeVolume()
            }

            binder.layoutPlayerNew.imageTimerPlayer.setOnClickListener {
                (requireActivity() as MainActivity).openClock()
            }

            binder.layoutPlayerNew.recyclerPodcastPlayerNew.layoutManager = LinearLayoutManager(requireContext())
            binder.layoutPlayerNew.recyclerPodcastPlayerNew.adapter = adapterPodcast

            radioModel?.let {
                // A radio with a non-empty multiradio list can switch stations, so prev/next
                // replace timer and volume; with an empty list it is the other way round.
                if (it.multiradio.isNotEmpty()){
                    binder.layoutPlayerNew.imageTimerPlayer.visibility = View.GONE
                    binder.layoutPlayerNew.imageVolPlayer.visibility = View.GONE
                    binder.layoutPlayerNew.imagePrevPlayer.visibility = View.VISIBLE
                    binder.layoutPlayerNew.imageNextPlayer.visibility = View.VISIBLE

                } else {
                    binder.layoutPlayerNew.imageTimerPlayer.visibility = View.VISIBLE
                    binder.layoutPlayerNew.imageVolPlayer.visibility = View.VISIBLE
                    binder.layoutPlayerNew.imagePrevPlayer.visibility = View.GONE
                    binder.layoutPlayerNew.imageNextPlayer.visibility = View.GONE
                }
            }

            binder.layoutPlayerNew.imageNextPlayer.setOnClickListener {
                (requireActivity() as MainActivity).nextRadio()
            }

            binder.layoutPlayerNew.imagePrevPlayer.setOnClickListener {
                (requireActivity() as MainActivity).prevRadio()
            }

            // A TextView with marquee ellipsizing only scrolls while it is selected, so this lets
            // long titles and artist names run.
            binder.layoutPlayerNew.textTitPlayerNew.isSelected = true
            binder.layoutPlayerNew.textArtPlayerNew.isSelected = true

            if (radioModel != null) {
                val radio = radioModel!!
                // Facebook needs both the id and the url, while each other button needs only its
                // one field to be non-null and non-empty.
                if (!radio.radio_facebook_id.isNullOrEmpty() && !radio.radio_facebook_url.isNullOrEmpty()) {
                    binder.layoutPlayerNew.buttonFacePlayerNew.visibility = View.VISIBLE
                } else binder.layoutPlayerNew.buttonFacePlayerNew.visibility = View.GONE

                if (!radio.radio_whatsapp.isNullOrEmpty()) {
                    binder.layoutPlayerNew.buttonWhatsPlayerNew.visibility = View.VISIBLE
                } else binder.layoutPlayerNew.buttonWhatsPlayerNew.visibility = View.GONE

                if (!radio.radio_instagram.isNullOrEmpty()) {
                    binder.layoutPlayerNew.buttonInstaPlayerNew.visibility = View.VISIBLE
                } else binder.layoutPlayerNew.buttonInstaPlayerNew.visibility = View.GONE

                if (!radio.radio_web.isNullOrEmpty()) {
                    binder.layoutPlayerNew.buttonWebPlayerNew.visibility = View.VISIBLE
                } else binder.layoutPlayerNew.buttonWebPlayerNew.visibility = View.GONE

                if (!radio.radio_youtube.isNullOrEmpty()) {
                    binder.layoutPlayerNew.buttonYouPlayerNew.visibility = View.VISIBLE
                } else binder.layoutPlayerNew.buttonYouPlayerNew.visibility = View.GONE

                if (!radio.radio_video.isNullOrEmpty()) {
                    binder.layoutPlayerNew.buttonTvPlayerNew.visibility = View.VISIBLE
                } else binder.layoutPlayerNew.buttonTvPlayerNew.visibility = View.GONE
            } else {
                binder.layoutPlayerNew.buttonFacePlayerNew.visibility = View.GONE
                binder.layoutPlayerNew.buttonWhatsPlayerNew.visibility = View.GONE
                binder.layoutPlayerNew.buttonInstaPlayerNew.visibility = View.GONE
                binder.layoutPlayerNew.buttonWebPlayerNew.visibility = View.GONE
                binder.layoutPlayerNew.buttonYouPlayerNew.visibility = View.GONE
                binder.layoutPlayerNew.buttonTvPlayerNew.visibility = View.GONE
            }

            binder.layoutPlayerNew.buttonPlayPausePlayer.setOnClickListener {
                // Toggles playback from the current status; any value other than PLAY or PAUSE,
                // including null, makes the tap do nothing.
                when(viewModel.playerStatus.value){
                    NewModelViewModel.PlayerStatus.PLAY->{
                        viewModel.pause()
                    }
                    NewModelViewModel.PlayerStatus.PAUSE->{
                        viewModel.play()
                    }
                    else -> {}
                }
            }

            binder.layoutPlayerNew.buttonFacePlayerNew.setOnClickListener {
                (requireActivity() as MainActivity).facebook_link()
            }

            binder.layoutPlayerNew.buttonWhatsPlayerNew.setOnClickListener {
                (requireActivity() as MainActivity).whatsapp_link()
            }

            binder.layoutPlayerNew.buttonInstaPlayerNew.setOnClickListener {
                (requireActivity() as MainActivity).instagram_link()
            }

            binder.layoutPlayerNew.buttonWebPlayerNew.setOnClickListener {
                (requireActivity() as MainActivity).website_link()
            }

            binder.layoutPlayerNew.buttonYouPlayerNew.setOnClickListener {
                (requireActivity() as MainActivity).youtube_link()
            }

            binder.layoutPlayerNew.buttonTvPlayerNew.setOnClickListener {
                (requireActivity() as MainActivity).changeVideo()
            }

            gyroscopeObserver = GyroscopeObserver()
            // Math.PI / 9 radians is 20 degrees, the largest rotation the observer passes on to
            // the panorama.
            gyroscopeObserver?.setMaxRotateRadian(Math.PI / 9)

            binder.panoramaImagePlayerNew.setGyroscopeObserver(gyroscopeObserver)
        }

        // Podcasts are requested only for a stored id above zero; for 0 or less nothing is fetched
        // and the list stays empty.
        val idSelect = PreferencesPoderFM.getIdSelect(requireContext())
        if (idSelect > 0) {
            viewModel.getPodcast(idSelect)
        }

        flowScopes()

        return binding?.root
    }

    // Like the collectors, the gyroscope is listened to only while the fragment is started.
    override fun onStart() {
        super.onStart()
        gyroscopeObserver?.register(requireContext())
    }

    override fun onStop() {
        super.onStop()
        gyroscopeObserver?.unregister()
    }

    private fun flowScopes() {
        // Each collector runs in the view's lifecycleScope, is suspended while the view is below
        // STARTED and ends with the view.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            // An Error is only logged and keeps the current list; a Success replaces the whole
            // list; any other state is ignored.
            viewModel.podcast.collect {
                when(it){
                    is ResultData.Error -> {
                        Log.e("PodcastError",it.error.toString())
                    }
                    is ResultData.Success -> {
                        adapterPodcast?.setArrayPodcast(it.data)
                        // Redraws every row, since the adapter cannot tell which items changed.
                        adapterPodcast?.notifyDataSetChanged()
                    }
                    else -> {}
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            // The icon shows the action a tap will take: PLAY shows the pause image and PAUSE the
            // play image, and any other status leaves it as it is.
            viewModel.playerStatus.collect {
                when(it){
                    NewModelViewModel.PlayerStatus.PLAY ->{
                        binding?.layoutPlayerNew?.buttonPlayPausePlayer?.setImageResource(R.drawable.pause_round_white)
                    }
                    NewModelViewModel.PlayerStatus.PAUSE ->{
                        binding?.layoutPlayerNew?.buttonPlayPausePlayer?.setImageResource(R.drawable.play_round_white)
                    }
                    else -> {}
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.playData.collect {
                // The observer is unregistered while the texts and image change and registered
                // again at the end of each emission, so it is registered after every update, even
                // one that arrives between onStart and onStop.
                gyroscopeObserver?.unregister()

                binding?.layoutPlayerNew?.textTitPlayerNew?.text = it.title
                binding?.layoutPlayerNew?.textArtPlayerNew?.text = it.art

                // The first non-null source wins, in the order bitmap, drawable, URL (loaded with
                // Coil), then resource id. For example, if both bitmap and urlImage are set, the
                // bitmap is shown. If all four are null, the previous image stays.
                if (it.bitmap != null) binding?.panoramaImagePlayerNew?.setImageBitmap(it.bitmap)
                else if (it.drawable != null) binding?.panoramaImagePlayerNew?.setImageDrawable(it.drawable)
                else if (it.urlImage != null) binding?.panoramaImagePlayerNew?.load(it.urlImage)
                else if (it.drawRes != null) binding?.panoramaImagePlayerNew?.setImageResource(it.drawRes!!)

                gyroscopeObserver?.register(requireContext())
            }
        }
    }

    /**
     * Builds a new popup on every tap of the volume icon; nothing from an earlier popup is reused.
     */
    private fun changeVolume() {
        val sharedPref = SharedPref(requireContext())
        val popupWindow = RelativePopupWindow(requireContext())

        val inflater = requireContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view: View = inflater.inflate(R.layout.lyt_volume, null)

        val imageVolumeMax = view.findViewById<ImageView>(R.id.img_volume_max)
        val imageVolumeMin = view.findViewById<ImageView>(R.id.img_volume_min)

        imageVolumeMax.setColorFilter(Color.BLACK)
        imageVolumeMin.setColorFilter(Color.BLACK)

        val seekbar = view.findViewById<VerticalSeekBar>(R.id.seek_bar_volume)
        // SRC_IN keeps each drawable's shape but fills it with the stored colour: the first colour
        // for the thumb, the second for the bar.
        seekbar.thumb.setColorFilter(sharedPref.firstColor, PorterDuff.Mode.SRC_IN)
        seekbar.progressDrawable.setColorFilter(sharedPref.secondColor, PorterDuff.Mode.SRC_IN)

        val am = requireContext().getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // The slider range is 0 to the music stream's maximum index, so progress maps one to one
        // onto volume. For example, with a maximum of 15, a progress of 7 sets volume index 7.
        seekbar.max = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        val volumeLevel = am.getStreamVolume(AudioManager.STREAM_MUSIC)

        // Set before the listener is attached, so showing the current level does not write it back
        // to the stream.
        seekbar.progress = volumeLevel
        seekbar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Fires for every progress step, from a drag or not. Flags 0 change the volume
                // without showing the system volume panel or playing a sound.
                am.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
            }
        })

        // A focusable popup takes input and, having a background, closes when the user touches
        // outside it.
        popupWindow.isFocusable = true
        popupWindow.width = ViewGroup.LayoutParams.WRAP_CONTENT
        popupWindow.height = ViewGroup.LayoutParams.WRAP_CONTENT

        // A transparent drawable gives the popup a background, which PopupWindow needs to close on
        // an outside touch, without drawing anything behind the slider.
        popupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        popupWindow.contentView = view
        // Shown above the volume button, horizontally centered
        popupWindow.showOnAnchor(binding!!.layoutPlayerNew.imageVolPlayer, 1, 0)
    }
}
