/*
 * Dispose step that clears the keep-screen-on window flag, and does nothing when the activity or
 * its window is null.
 */
package com.example.ui

import android.app.Activity
import android.view.WindowManager
import androidx.compose.runtime.DisposableEffectResult

internal class KeepScreenOnDisposable(private val activity: Activity?) : DisposableEffectResult {
    override fun dispose() {
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }
}
