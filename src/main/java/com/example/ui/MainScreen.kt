/*
 * Chooses what the app shows from the view model's flows: the app name as a splash while
 * showSplash is true, the player while a channel is selected, and the channel list otherwise. The
 * list filters the view model's channels by the search query and by a category chosen in local
 * state. It names categories in the current language and passes edits and taps back to the view
 * model. The player builds an ExoPlayer per channel. Its effects keep the screen on, ask for
 * sensor landscape and hide the system bars, and each returns a disposable for when the player
 * leaves. Both back paths call selectChannel(null), so the list returns.
 */
package com.example.ui

import android.app.Activity
import android.content.pm.ActivityInfo
import android.view.SurfaceView
import android.view.WindowManager
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import coil.compose.SubcomposeAsyncImage
import com.example.model.Channel
import com.example.ui.theme.Black
import com.example.ui.theme.GlassBackground
import com.example.ui.theme.GlassBorder
import com.example.ui.theme.MutedGrey
import com.example.ui.theme.PureWhite
import com.example.util.AppLanguage
import com.example.util.AppStrings
import com.example.viewmodel.OqTvViewModel

/**
 * The app's screen: the splash, then the channel list, or the player while a channel is selected.
 */
@Composable
fun MainScreen(viewModel: OqTvViewModel = viewModel()) {
    // Checked first in the when below, so the splash hides both the player and the list even if a
    // channel is already selected.
    val showSplash by viewModel.showSplash.collectAsState()
    // Kept as a State rather than delegated, so the same object can be handed to ChannelListScreen
    // and on to CategorySelectAction.
    val language = viewModel.language.collectAsState()
    val selectedChannel by viewModel.selectedChannel.collectAsState()
    // Held here rather than in ChannelListScreen, so the chosen category outlives the list leaving
    // composition while the player is shown. Null stands for all categories; otherwise it holds a
    // name as categoryOf returns it.
    val selectedCategory = remember { mutableStateOf<String?>(null) }
    val lang = language.value

    Box(modifier = Modifier.fillMaxSize().background(Black)) {
        // Copied to a local because a delegated property cannot be smart-cast; the copy lets
        // channel be passed on as non-null.
        val channel = selectedChannel
        when {
            showSplash -> Text(
                text = AppStrings.getAppName(lang),
                color = PureWhite,
                fontSize = 40.sp,
                fontWeight = FontWeight.Bold,
                modifier = Modifier.align(Alignment.Center)
            )
            // Back clears the selection, so the next recomposition falls through to the list.
            channel != null -> PlayerScreen(channel, lang) { viewModel.selectChannel(null) }
            else -> ChannelListScreen(viewModel, language, selectedCategory)
        }
    }
}

@Composable
private fun ChannelListScreen(
    viewModel: OqTvViewModel,
    language: State<AppLanguage>,
    selectedCategory: MutableState<String?>
) {
    val isConnected by viewModel.isConnected.collectAsState()
    val isLoading by viewModel.isLoading.collectAsState()
    val channels by viewModel.channels.collectAsState()
    val errorMessage by viewModel.errorMessage.collectAsState()
    val searchQuery by viewModel.searchQuery.collectAsState()
    // Remembered inside the list screen, so the info overlay starts closed again after a trip to
    // the player.
    var showMenu by remember { mutableStateOf(false) }
    val lang = language.value
    // Gives a channel's category name in the current language. It gives null when the channel has
    // no category or no name in that language, and such a channel then matches only the
    // all-categories choice.
    val categoryOf = { c: Channel -> if (lang == AppLanguage.UZ) c.category?.uz else c.category?.ru }
    // A channel is kept when its name contains the query, ignoring case, and its category name
    // equals the chosen one. An empty query matches every name: "SPO" keeps "Sport", and "" keeps
    // all.
    val shown = channels.filter {
        it.name.contains(searchQuery, ignoreCase = true) &&
            (selectedCategory.value == null || categoryOf(it) == selectedCategory.value)
    }

    Column(modifier = Modifier.fillMaxSize().safeDrawingPadding().padding(12.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = AppStrings.getAppName(lang),
                color = PureWhite,
                fontSize = 22.sp,
                fontWeight = FontWeight.Bold,
                modifier = Modifier.weight(1f)
            )
            Text(text = AppStrings.getLanguageSelector(lang), color = MutedGrey)
            // One button per language, labelled with the enum name; the current one is drawn white
            // and bold.
            AppLanguage.entries.forEach { option ->
                TextButton(onClick = { viewModel.setLanguage(option) }) {
                    Text(
                        text = option.name,
                        color = if (option == lang) PureWhite else MutedGrey,
                        fontWeight = if (option == lang) FontWeight.Bold else FontWeight.Normal
                    )
                }
            }
            // Only opens the overlay drawn after the Column; the Close button there sets the flag
            // back.
            IconButton(onClick = { showMenu = true }) {
                MainLayoutIcons.helpIcon()
            }
        }
        // The field shows searchQuery from the view model and writes each edit straight back
        // through updateSearchQuery; the filter above reads the same flow.
        OutlinedTextField(
            value = searchQuery,
            onValueChange = viewModel::updateSearchQuery,
            placeholder = { Text(AppStrings.getSearchPlaceholder(lang)) },
            leadingIcon = MainLayoutIcons.searchIcon,
            trailingIcon = if (searchQuery.isEmpty()) {
                MainLayoutIcons.emptyIcon
            } else {
                {
                    // Shown only for a non-empty query. Resetting it to the empty string lets
                    // every channel through the filter again.
                    IconButton(onClick = { viewModel.updateSearchQuery("") }) {
                        MainLayoutIcons.clearIcon()
                    }
                }
            },
            singleLine = true,
            modifier = Modifier.fillMaxWidth()
        )
        Spacer(modifier = Modifier.height(8.dp))
        Text(text = AppStrings.getCategoryTitle(lang), color = MutedGrey)
        val allName = AppStrings.getAllCategory(lang)
        // The all label comes first, then each distinct category name in the order the channels
        // first use it; channels without one are dropped. The chips are built from channels, not
        // shown, so a search never removes a chip. For example, categories A, B, A and none give
        // [all, A, B].
        val categoryNames = listOf(allName) + channels.mapNotNull(categoryOf).distinct()
        LazyRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            items(categoryNames) { name ->
                val selected = if (name == allName) selectedCategory.value == null else name == selectedCategory.value
                Text(
                    text = name,
                    color = if (selected) Black else PureWhite,
                    modifier = Modifier
                        .clip(RoundedCornerShape(16.dp))
                        .background(if (selected) PureWhite else GlassBackground)
                        .clickable(onClick = CategorySelectAction(name, language, selectedCategory))
                        .padding(horizontal = 12.dp, vertical = 6.dp)
                )
            }
        }
        Spacer(modifier = Modifier.height(8.dp))
        // The offline notice sits above the list area and does not hide channels already loaded.
        if (!isConnected) {
            Text(text = AppStrings.getNoInternet(lang), color = PureWhite)
        }
        when {
            // Cases are tried in order. The spinner and the error text appear only while there are
            // no channels, so a loaded list wins over a later error. The not-found text appears
            // when the filters leave nothing of a non-empty list. Anything else gets the grid,
            // including the case of no channels with no load and no error.
            channels.isEmpty() && isLoading -> CircularProgressIndicator(color = PureWhite)
            channels.isEmpty() && errorMessage != null -> Text(text = errorMessage!!, color = PureWhite)
            channels.isNotEmpty() && shown.isEmpty() ->
                Text(text = AppStrings.getChannelNotFound(lang), color = PureWhite)
            else -> LazyVerticalGrid(
                columns = GridCells.Adaptive(96.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // Items are addressed by index into the filtered list, so tile i shows shown[i].
                items(count = shown.size, contentType = ItemKeyAt(NullItemKey, shown)) { index ->
                    val channel = shown[index]
                    // Loads the channel's banner from bannerUrl into a square tile. A tap runs
                    // ChannelSelectAction with the view model and this channel, and
                    // ChannelLogoContent draws the content slot.
                    SubcomposeAsyncImage(
                        model = channel.bannerUrl,
                        contentDescription = channel.name,
                        modifier = Modifier
                            .aspectRatio(1f)
                            .clip(RoundedCornerShape(12.dp))
                            .background(GlassBackground)
                            .border(1.dp, GlassBorder, RoundedCornerShape(12.dp))
                            .clickable(onClick = ChannelSelectAction(viewModel, channel)),
                        content = { ChannelLogoContent(channel)(this) }
                    )
                }
            }
        }
    }
    // This screen emits into MainScreen's Box, so the overlay, drawn after the Column, dims and
    // covers the whole list until Close is pressed.
    if (showMenu) {
        Box(
            modifier = Modifier.fillMaxSize().background(Black.copy(alpha = 0.7f)),
            contentAlignment = Alignment.Center
        ) {
            Column(
                modifier = Modifier
                    .padding(24.dp)
                    .clip(RoundedCornerShape(16.dp))
                    .background(Black)
                    .border(1.dp, GlassBorder, RoundedCornerShape(16.dp))
                    .padding(20.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(text = AppStrings.getMenuInfo(lang), color = PureWhite, fontSize = 20.sp, fontWeight = FontWeight.Bold)
                Spacer(modifier = Modifier.height(12.dp))
                Text(text = AppStrings.getAboutApp(lang), color = PureWhite)
                Spacer(modifier = Modifier.height(12.dp))
                Button(onClick = { showMenu = false }) { Text(AppStrings.getClose(lang)) }
            }
        }
    }
}

@Composable
private fun PlayerScreen(channel: Channel, lang: AppLanguage, onBack: () -> Unit) {
    val context = LocalContext.current
    // Null when the composition's context is not an Activity; the window effects below then do
    // nothing, since every use goes through a safe call.
    val activity = context as? Activity
    val isBuffering = remember { mutableStateOf(false) }
    val isPlaying = remember { mutableStateOf(false) }
    val playbackError = remember { mutableStateOf<String?>(null) }
    // Keyed on channel, so a different channel gets a new player and the effect keyed on the
    // player runs again for it.
    val exoPlayer = remember(channel) { ExoPlayer.Builder(context).build() }
    DisposableEffect(exoPlayer) {
        // The listener goes on before prepare() so that it sees the first buffering.
        val listener = PlayerListener(exoPlayer, isBuffering, isPlaying, playbackError)
        exoPlayer.addListener(listener)
        exoPlayer.setMediaItem(MediaItem.fromUri(channel.streamUrl))
        // Set before prepare() so playback starts on its own as soon as the player reaches the
        // ready state.
        exoPlayer.playWhenReady = true
        exoPlayer.prepare()
        // Returned as the effect's disposal, so it runs when the player instance changes or
        // PlayerScreen leaves composition; it gets both the player and the listener added above.
        PlayerDisposable(exoPlayer, listener)
    }
    DisposableEffect(activity) {
        // Set while the player is shown. PlayerTest expects the flag gone again once back returns
        // to the list, and clearing it is left to KeepScreenOnDisposable.
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        KeepScreenOnDisposable(activity)
    }
    DisposableEffect(activity) {
        val window = activity?.window
        // Sensor landscape lets the device turn between both landscape sides; PlayerTest expects
        // the request back at unspecified after leaving.
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        window?.let { w ->
            WindowCompat.getInsetsController(w, w.decorView).apply {
                systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                hide(WindowInsetsCompat.Type.systemBars())
            }
        }
        OrientationDisposable(activity, window)
    }
    // The system back gesture takes the same path as the on-screen back button, and it is
    // registered only while this screen is composed.
    BackHandler(onBack = onBack)

    Box(modifier = Modifier.fillMaxSize().background(Black)) {
        // The factory runs once per view, so one SurfaceView is made and attached to this player
        // as its video output.
        AndroidView(
            factory = { SurfaceView(it).also(exoPlayer::setVideoSurfaceView) },
            modifier = Modifier.fillMaxSize()
        )
        // An error takes precedence over the buffering indicator.
        val error = playbackError.value
        if (error != null) {
            Text(text = error, color = PureWhite, modifier = Modifier.align(Alignment.Center).padding(24.dp))
        } else if (isBuffering.value) {
            Column(
                modifier = Modifier.align(Alignment.Center),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                CircularProgressIndicator(color = PureWhite)
                Spacer(modifier = Modifier.height(8.dp))
                Text(text = AppStrings.getLoading(lang), color = PureWhite)
            }
        }
        // Drawn last, so the back button and the channel name stay above the video.
        Row(
            modifier = Modifier.padding(16.dp).clip(RoundedCornerShape(12.dp)).background(GlassBackground),
            verticalAlignment = Alignment.CenterVertically
        ) {
            IconButton(onClick = onBack) {
                MainLayoutIcons.backIcon()
            }
            Column(modifier = Modifier.padding(end = 12.dp)) {
                Text(text = AppStrings.getPlayingNow(lang), color = MutedGrey, fontSize = 11.sp)
                Text(text = channel.name, color = PureWhite, fontWeight = FontWeight.Bold)
            }
        }
    }
}
