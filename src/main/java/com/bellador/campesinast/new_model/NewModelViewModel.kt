/*
 * Owns the app's single MediaPlayer and the state the screen reads: the API answers for the radio
 * and its podcasts, what is playing, and whether it plays, is paused or is loading. getRadio and
 * getPodcast wrap their Retrofit calls in ResultData, so a failed call becomes Error instead of
 * throwing. playRadio and playPodcast both go through playUrl, which drops the old player and
 * prepares a new one; play, pause and the sleep timer then act on that player and on playerStatus.
 * Living in a ViewModel, the player survives activity restarts and is released in onCleared.
 */
package com.bellador.campesinast.new_model

import android.media.MediaPlayer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bellador.campesinast.Remote.ApiService
import com.bellador.campesinast.Remote.PodcastModel
import com.bellador.campesinast.Remote.RadioModel
import com.bellador.campesinast.Remote.ResultData
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class NewModelViewModel : ViewModel() {

    // LOADING while a stream prepares.
    enum class PlayerStatus { PLAY, PAUSE, LOADING }

    /**
     * Starts as PAUSE, since nothing plays until playUrl is called.
     */
    private val _playerStatus = MutableStateFlow(PlayerStatus.PAUSE)
    val playerStatus: StateFlow<PlayerStatus> = _playerStatus

    private val _playData = MutableStateFlow(PlayData())
    val playData: StateFlow<PlayData> = _playData

    private val _radio = MutableStateFlow<ResultData<RadioModel>>(ResultData.Loading)
    val radio: StateFlow<ResultData<RadioModel>> = _radio

    private val _podcast = MutableStateFlow<ResultData<List<PodcastModel>>>(ResultData.Loading)
    val podcast: StateFlow<ResultData<List<PodcastModel>>> = _podcast

    private var player: MediaPlayer? = null
    private var prepared = false
    private var sleepJob: Job? = null

    fun getRadio() {
        viewModelScope.launch { _radio.value = request { ApiService.api.getRadio() } }
    }

    fun getPodcast(id: Int) {
        // The last radio's podcasts are not shown while these load.
        _podcast.value = ResultData.Loading
        viewModelScope.launch { _podcast.value = request { ApiService.api.getPodcasts(id) } }
    }

    private suspend fun <T> request(call: suspend () -> T): ResultData<T> =
        try {
            // Any Exception, including an HTTP error answer that Retrofit throws, becomes Error,
            // so collectors never see the failure as a crash.
            ResultData.Success(call())
        } catch (e: Exception) {
            ResultData.Error(e)
        }

    fun playRadio(radio: RadioModel) =
        playUrl(radio.radio_url, PlayData(radio.radio_nombre, radio.radio_slogan, urlImage = radio.radio_imagen))

    fun playPodcast(podcast: PodcastModel) =
        playUrl(podcast.podcast_url, PlayData(podcast.podcast_titulo, podcast.podcast_descripcion, urlImage = podcast.podcast_imagen))

    private fun playUrl(url: String?, data: PlayData) {
        _playData.value = data
        // The old player is released before its replacement is created, so two streams never
        // overlap, and prepared is reset because it described the old player.
        player?.release()
        prepared = false
        _playerStatus.value = PlayerStatus.LOADING
        player = MediaPlayer().apply {
            // A pause while the stream prepares keeps it paused.
            setOnPreparedListener {
                prepared = true
                if (_playerStatus.value == PlayerStatus.LOADING) play()
            }
            setOnErrorListener { _, _, _ ->
                _playerStatus.value = PlayerStatus.PAUSE
                // Returning true marks the error as handled, so MediaPlayer does not also call a
                // completion listener.
                true
            }
            setDataSource(url)
            // prepareAsync returns at once; the prepared or error callback comes later through the
            // looper of the thread that created the player.
            prepareAsync()
        }
    }

    // Before the stream is prepared, play waits for it.
    fun play() {
        player?.let {
            // Trace: right after playUrl prepared is false, so play only sets LOADING, and the
            // prepared listener later sees LOADING and starts the stream.
            if (prepared) it.start()
            _playerStatus.value = if (prepared) PlayerStatus.PLAY else PlayerStatus.LOADING
        }
    }

    fun pause() {
        // The MediaPlayer's pause is called only while it is playing, so a pause during
        // preparation changes just the status, which is what keeps the prepared listener from
        // starting the stream.
        player?.let { if (it.isPlaying) it.pause() }
        _playerStatus.value = PlayerStatus.PAUSE
    }

    // Sleep timer: pauses once the minutes have passed; a new choice replaces the last one.
    fun sleepAfter(minutes: Int) {
        sleepJob?.cancel()
        sleepJob = viewModelScope.launch {
            // 15 minutes waits 15 × 60,000 = 900,000 ms; the Long literal makes the product a
            // Long.
            delay(minutes * 60_000L)
            pause()
        }
    }

    override fun onCleared() {
        player?.release()
    }
}
