/*
 * Wraps content in MaterialTheme with a fixed dark scheme built from the palette, applied whatever
 * the system setting.
 */
package com.example.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable

/**
 * Any role not set here keeps the darkColorScheme default.
 */
private val DarkColorScheme = darkColorScheme(
    primary = PureWhite,
    onPrimary = Black,
    background = Black,
    onBackground = PureWhite,
    surface = DarkGrey,
    onSurface = PureWhite,
    surfaceVariant = GlassBackground,
    onSurfaceVariant = PureWhite
)

@Composable
fun MyApplicationTheme(
    content: @Composable () -> Unit
) {
    MaterialTheme(
        colorScheme = DarkColorScheme,
        typography = Typography,
        content = content
    )
}
