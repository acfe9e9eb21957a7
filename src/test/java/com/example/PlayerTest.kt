/*
 * Opens channels from TestApp's list and checks the player screen. A WAV channel must request its
 * stream, keep the screen on in sensor landscape and show loading until playback is ready. The
 * on-screen back must then undo both flag and orientation and return to the list. An .mp4 answered
 * with text must show "Source error" and leave on system back. A last test calls PlayerListener
 * directly with a player that was never prepared.
 */
package com.example

import android.content.pm.ActivityInfo
import android.view.WindowManager
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.example.TestApp.startWithChannels
import com.example.TestApp.waitForText
import com.example.ui.PlayerListener
import com.example.util.AppLanguage.UZ
import com.example.util.AppStrings
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PlayerTest {
    @get:Rule val compose = createEmptyComposeRule()

    /**
     * Reads the flag and the requested orientation inside onActivity, on the activity's thread,
     * and hands them out as a pair.
     */
    private fun ActivityScenario<MainActivity>.screenOnAndOrientation(): Pair<Boolean, Int> {
        var state = false to 0
        onActivity {
            val keepOn = it.window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON != 0
            state = keepOn to it.requestedOrientation
        }
        return state
    }

    /** Moves the player on in fake time, with real time for its loads, until [done] or 10 s. */
    private fun playUntil(done: () -> Boolean) {
        // At most 100 rounds of 100 ms fake time, 10 s in all. The 20 ms real sleep gives
        // ExoPlayer's loading threads time to move on between rounds.
        repeat(100) {
            if (done()) return
            TestApp.idle(100)
            Thread.sleep(20)
        }
        throw AssertionError("player did not get there")
    }

    /**
     * Starts past the splash, taps the named tile and checks that the player's header came up.
     */
    private fun open(channel: String): ActivityScenario<MainActivity> {
        val scenario = compose.startWithChannels()
        compose.waitForText(channel)
        compose.onNodeWithText(channel).performClick()
        compose.onNodeWithText(AppStrings.getPlayingNow(UZ)).assertExists()
        return scenario
    }

    @Test
    fun tappedChannelPlaysItsStreamUntilBackReturnsToTheList() {
        val scenario = open("Yoshlar")
        compose.onNodeWithText("Yoshlar").assertExists()
        assertEquals(true to ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, scenario.screenOnAndOrientation())
        // Drains the server's recorded requests until the stream's path turns up. A 5 s wait that
        // returns null ends the sequence, so firstOrNull gives null and the assert fails.
        assertNotNull(generateSequence { TestApp.server.takeRequest(5, TimeUnit.SECONDS) }
            .firstOrNull { it.path == "/yoshlar.wav" })
        // Loading must show before any fake time passes, while the stream is still buffering.
        compose.onNodeWithText(AppStrings.getLoading(UZ)).assertExists()
        playUntil { compose.onAllNodesWithText(AppStrings.getLoading(UZ)).fetchSemanticsNodes().isEmpty() }
        compose.onNodeWithText("Source error").assertDoesNotExist()

        compose.onNodeWithContentDescription("Back").performClick()
        compose.onNodeWithText(AppStrings.getSearchPlaceholder(UZ)).assertExists()
        // Leaving must clear the keep-screen-on flag and put the orientation request back to
        // unspecified.
        assertEquals(false to ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, scenario.screenOnAndOrientation())
    }

    @Test
    fun streamThatIsNoMediaShowsTheErrorAndSystemBackLeaves() {
        // Kino's stream ends in .mp4, which the server answers with text that is no media.
        val scenario = open("Kino")
        playUntil { compose.onAllNodesWithText("Source error").fetchSemanticsNodes().isNotEmpty() }
        // Goes through the dispatcher, so the player's BackHandler, not the on-screen button, does
        // the leaving.
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        compose.onNodeWithText(AppStrings.getSearchPlaceholder(UZ)).assertExists()
    }

    @Test
    fun readyWhilePausedIsNotPlaying() {
        // This player is never prepared, so it is not playing; a listener told STATE_READY must
        // still turn playing from true to false.
        val player = ExoPlayer.Builder(ApplicationProvider.getApplicationContext()).build()
        val playing = mutableStateOf(true)
        // In a snapshot of its own, as no composition here applies the global one.
        Snapshot.withMutableSnapshot {
            PlayerListener(player, mutableStateOf(false), playing, mutableStateOf(null))
                .onPlaybackStateChanged(Player.STATE_READY)
        }
        assertEquals(false, playing.value)
        player.release()
    }
}
