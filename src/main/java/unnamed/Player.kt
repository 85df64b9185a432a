/*
 * Plays story audio and broadcasts its state changes. PlayerManager is a single instance that
 * keeps one MediaPlayer and a prepared mark for each URL. play prepares the track asynchronously
 * and starts it once ready. resume and pause act only on prepared players, and each posts a
 * PlayEvent with the new state.
 */
package unnamed

import android.media.MediaPlayer
import android.net.Uri
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

object IrlPlayer {
    enum class PlayState { None, Playing, Paused }

    data class PlayEvent(val url: String, val state: PlayState)
}

/** Player events, for whoever follows them. */
object PlayerEventBus {
    /**
     * There is no replay and there are 64 spare slots, so tryEmit returns at once, and events sent
     * while nobody collects are not kept.
     */
    private val events = MutableSharedFlow<Any>(extraBufferCapacity = 64)

    fun events(): SharedFlow<Any> = events

    fun post(event: Any) {
        // The event is dropped when all 64 slots are full.
        events.tryEmit(event)
    }
}

/** Plays story tracks on Android's MediaPlayer, one player a URL, and posts each change on [PlayerEventBus]. */
class PlayerManager private constructor() {
    private val players = HashMap<String, MediaPlayer>()
    private val prepared = HashSet<String>()

    fun isPrepared(url: String) = url in prepared

    fun play(uri: Uri, looping: Boolean) {
        val url = uri.toString()
        // Clearing the mark first stops resume and pause from acting on this URL until the new
        // player is ready.
        prepared -= url
        players.remove(url)?.release()
        players[url] = MediaPlayer().apply {
            setDataSource(AppContextHolder.get(), uri)
            isLooping = looping
            setOnPreparedListener {
                // Once the player is ready it is marked prepared and started through resume, which
                // posts Playing.
                prepared += url
                resume(url)
            }
            prepareAsync()
        }
    }

    fun resume(url: String) = change(url, IrlPlayer.PlayState.Playing) { start() }

    fun pause(url: String) {
        // A track still loading would start once loaded: it is dropped instead.
        if (url !in prepared) players.remove(url)?.release()
        change(url, IrlPlayer.PlayState.Paused) { pause() }
    }

    private fun change(url: String, state: IrlPlayer.PlayState, action: MediaPlayer.() -> Unit) {
        // No event is posted unless a player exists for the URL and is prepared.
        val player = players[url]?.takeIf { url in prepared } ?: return
        player.action()
        PlayerEventBus.post(IrlPlayer.PlayEvent(url, state))
    }

    companion object {
        private val instance = PlayerManager()

        fun get() = instance
    }
}
