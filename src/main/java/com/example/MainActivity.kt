/*
 * Configures the activity's window, then shows MainScreen inside MyApplicationTheme. Edge-to-edge
 * layout and the preferred display mode are both set before setContent. If choosing the mode
 * throws, the exception is swallowed and the default mode stays.
 */
package com.example

import android.os.Build
import android.os.Bundle
import android.view.Display
import androidx.activity.ComponentActivity
import androidx.activity.enableEdgeToEdge
import androidx.activity.compose.setContent
import com.example.ui.MainScreen
import com.example.ui.theme.MyApplicationTheme

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        // Enable edge-to-edge
        enableEdgeToEdge()
        
        // Prefer the display mode with the highest refresh rate
        optimizeScreenRefreshRate()
        
        setContent {
            MyApplicationTheme {
                MainScreen()
            }
        }
    }

    private fun optimizeScreenRefreshRate() {
        try {
            // Android 11 and later read the display from the activity itself, and older versions
            // go through the window manager's default display. Both branches then pick the mode
            // the same way.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) { // Android 11+
                val modes = display?.supportedModes
                var bestMode: Display.Mode? = null
                if (!modes.isNullOrEmpty()) {
                    // maxBy keeps the first mode with the top rate, so for modes at 60, 90 and 120
                    // Hz the 120 Hz mode wins. The empty check matters because maxBy throws on an
                    // empty array.
                    bestMode = modes.maxBy { it.refreshRate }
                }
                if (bestMode != null) {
                    val params = window.attributes
                    params.preferredDisplayModeId = bestMode.modeId
                    // Writing the attributes back is what passes the new mode id to the window;
                    // editing the returned object alone does not.
                    window.attributes = params
                }
            } else {
                val modes = windowManager.defaultDisplay?.supportedModes
                var bestMode: Display.Mode? = null
                if (!modes.isNullOrEmpty()) {
                    bestMode = modes.maxBy { it.refreshRate }
                }
                if (bestMode != null) {
                    val params = window.attributes
                    params.preferredDisplayModeId = bestMode.modeId
                    window.attributes = params
                }
            }
        } catch (e: Exception) {
            // Keep the default display mode on failure
        }
    }
}
