/*
 * Renders the content slot of a Coil SubcomposeAsyncImage for a channel logo, choosing what to
 * draw from the painter's current load state. The instance keeps only the channel, whose name is
 * the fallback when loading fails. Each call receives the image scope, and because the branch
 * reads the painter state during composition, the content follows every state change.
 */
package com.example.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageContent
import coil.compose.SubcomposeAsyncImageScope
import com.example.model.Channel
import com.example.ui.theme.PureWhite

/**
 * Channel logo states: a spinner while loading or empty, the logo when loaded,
 * and an info icon with the channel name on error.
 */
internal class ChannelLogoContent(private val channel: Channel) {
    /**
     * Operator invoke lets callers apply an instance to the scope like a function, as logo(scope).
     */
    @Composable
    operator fun invoke(scope: SubcomposeAsyncImageScope) {
        // Empty shares the spinner with Loading, so a placeholder appears even before a request
        // starts; only Error gets the fallback column, and every other state, such as Success,
        // draws the loaded image.
        when (scope.painter.state) {
            is AsyncImagePainter.State.Loading,
            is AsyncImagePainter.State.Empty -> {
                // Loading spinner inside box
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    // The spinner is a fixed 20dp with a 2dp stroke and 40% white, so it stays a
                    // small centered mark whatever the box size.
                    CircularProgressIndicator(
                        modifier = Modifier.size(20.dp),
                        color = PureWhite.copy(alpha = 0.40f),
                        strokeWidth = 2.dp
                    )
                }
            }
            is AsyncImagePainter.State.Error -> {
                // Info icon with the channel name instead of the logo
                Column(
                    modifier = Modifier.fillMaxSize().padding(6.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.Center
                ) {
                    // The icon uses the same 40% white as the spinner, so both placeholder states
                    // look alike.
                    Icon(
                        imageVector = Icons.Default.Info,
                        contentDescription = "Error Logo",
                        modifier = Modifier.size(16.dp),
                        tint = PureWhite.copy(alpha = 0.40f)
                    )
                    Spacer(modifier = Modifier.height(2.dp))
                    // The name is capped at two lines at 11sp, so a long channel name is cut off
                    // instead of growing past the 6dp padded box.
                    Text(
                        text = channel.name,
                        color = PureWhite,
                        fontSize = 11.sp,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center,
                        maxLines = 2
                    )
                }
            }
            else -> {
                // This draws the painter the scope already holds, so no new request starts here;
                // it fills the box just as the placeholders do.
                scope.SubcomposeAsyncImageContent(
                    modifier = Modifier.fillMaxSize()
                )
            }
        }
    }
}
