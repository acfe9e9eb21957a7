/*
 * Palette colors use Compose's 0xAARRGGBB form, so the glass colors are partly transparent; for
 * example, an alpha of 0x26 is about 15% opacity.
 */
package com.example.ui.theme

import androidx.compose.ui.graphics.Color

val Black = Color(0xFF000000)
val DarkGrey = Color(0xFF121212)
val PureWhite = Color(0xFFFFFFFF)
val OffWhite = Color(0xFFE0E0E0)
val MutedGrey = Color(0xFF888888)
val GlassBackground = Color(0x26FFFFFF)
val GlassBackgroundHeavy = Color(0x4D000000)
val GlassBorder = Color(0x26FFFFFF)
val GlassHighlight = Color(0x3DFFFFFF)
