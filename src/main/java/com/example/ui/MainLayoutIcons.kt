/*
 * Supplies ready-made composable lambdas that draw Material icons tinted white, for passing as
 * slot content. Each lambda is built once with the object and reused, so callers choose an icon by
 * reference instead of building it inline.
 */
package com.example.ui

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Help
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.example.ui.theme.PureWhite

// Shared composable icon slots used by the main layout.
object MainLayoutIcons {

    /**
     * Fixed at 20dp and fully opaque, the same as backIcon.
     */
    internal val helpIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Help,
            contentDescription = "Support Helpline",
            modifier = Modifier.size(20.dp),
            tint = PureWhite
        )
    }

    /**
     * Has no size modifier, so the Icon default size applies, and the half-alpha tint dims it.
     */
    internal val searchIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Search,
            contentDescription = "Search icon",
            tint = PureWhite.copy(alpha = 0.5f)
        )
    }

    /**
     * Uses the same dimmed tint as searchIcon, so the two look alike.
     */
    internal val clearIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Close,
            contentDescription = "Clear",
            tint = PureWhite.copy(alpha = 0.5f)
        )
    }

    /**
     * Emits no UI, so a slot given this lambda draws nothing.
     */
    internal val emptyIcon: @Composable () -> Unit = {
    }

    internal val backIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.ArrowBack,
            contentDescription = "Back",
            modifier = Modifier.size(20.dp),
            tint = PureWhite
        )
    }

    /**
     * Identical to backIcon except for its 18dp size.
     */
    internal val smallBackIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.ArrowBack,
            contentDescription = "Back",
            modifier = Modifier.size(18.dp),
            tint = PureWhite
        )
    }
}
