package com.example.ui

import androidx.compose.runtime.MutableState
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer

class PlayerListener(
    private val exoPlayer: ExoPlayer,
    private val isBuffering: MutableState<Boolean>,
    private val isPlaying: MutableState<Boolean>,
    private val playbackError: MutableState<String?>
) : Player.Listener {

    override fun onPlaybackStateChanged(playbackState: Int) {
        isBuffering.value = playbackState == Player.STATE_BUFFERING
        // Ready or buffering counts as playing only when playWhenReady is set, so a brief stall
        // doesn't flip the UI to paused and a paused player isn't shown as playing.
        isPlaying.value = (playbackState == Player.STATE_READY || playbackState == Player.STATE_BUFFERING) &&
                             exoPlayer.playWhenReady
        if (playbackState == Player.STATE_READY) {
            // Only READY clears a prior error; buffering or idle keep it visible.
            playbackError.value = null
        }
    }

    override fun onPlayerError(error: PlaybackException) {
        // Falls back to a fixed message when the exception has no localized text.
        playbackError.value = error.localizedMessage ?: "Stream network error"
        isBuffering.value = false
    }
}
