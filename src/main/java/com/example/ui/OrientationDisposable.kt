/*
 * Dispose step that hands screen orientation back to the system by setting it to unspecified, then
 * shows the system bars again on the given window.
 */
package com.example.ui

import android.app.Activity
import android.content.pm.ActivityInfo
import android.view.Window
import androidx.compose.runtime.DisposableEffectResult
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat

internal class OrientationDisposable(
    private val activity: Activity?,
    private val window: Window?
) : DisposableEffectResult {
    override fun dispose() {
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        // A null window skips only the bar restore, and the orientation reset above still runs.
        window?.let { w ->
            WindowCompat.getInsetsController(w, w.decorView).apply {
                show(WindowInsetsCompat.Type.systemBars())
            }
        }
    }
}
