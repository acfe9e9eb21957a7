/*
 * Dispose step that detaches the given listener from the player before releasing the player.
 */
package com.example.ui

import androidx.compose.runtime.DisposableEffectResult
import androidx.media3.exoplayer.ExoPlayer

internal class PlayerDisposable(private val exoPlayer: ExoPlayer, private val listener: PlayerListener) : DisposableEffectResult {
    override fun dispose() {
        exoPlayer.removeListener(listener)
        exoPlayer.release()
    }
}
