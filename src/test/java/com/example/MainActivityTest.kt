/*
 * Launches MainActivity under Robolectric against TestApp's shared server and checks what follows
 * the splash. The cases are the served list, a cached list or the server's error when the list
 * request fails, the offline notice without internet, and no notice after a network switch.
 */
package com.example

import android.content.Context
import android.net.ConnectivityManager
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.test.core.app.ApplicationProvider
import com.example.TestApp.startWithChannels
import com.example.TestApp.waitForText
import com.example.util.AppLanguage
import com.example.util.AppStrings
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @get:Rule val compose = createEmptyComposeRule()

    private val searchPlaceholder = AppStrings.getSearchPlaceholder(AppLanguage.UZ)

    @Test
    fun splashShowsAppNameThenTheServedChannels() {
        TestApp.launch()
        // During the splash only the app name shows; the search field comes with the list.
        compose.onNodeWithText("OQTV").assertExists()
        compose.onNodeWithText(searchPlaceholder).assertDoesNotExist()
        // 2100 ms of fake time takes the app past the splash; the wait after it is in real time,
        // for the list request.
        TestApp.idle(2100)
        compose.waitForText("Sport")
        compose.onNodeWithText("Yoshlar").assertExists()
        compose.onNodeWithText("Kino").assertExists()
    }

    @Test
    fun cachedListShowsAfterAShortSplashWhenTheServerIsDown() {
        // A first run fetches the list, which this test expects to find cached, and close ends
        // that run before the server starts failing.
        compose.startWithChannels().close()
        TestApp.streamsUp = false
        try {
            TestApp.launch()
            // Only 600 ms: with a cached list the splash must already be over, and the 500 must
            // not be shown over the cached channels.
            TestApp.idle(600)
            compose.onNodeWithText(searchPlaceholder).assertExists()
            compose.onNodeWithText("Sport").assertExists()
            compose.onNodeWithText("HTTP 500 Server Error").assertDoesNotExist()
        } finally {
            // Restored in finally, since every test shares TestApp's server.
            TestApp.streamsUp = true
        }
    }

    @Test
    fun failingServerWithoutCacheShowsTheError() {
        TestApp.streamsUp = false
        try {
            TestApp.launch()
            TestApp.idle(2100)
            compose.waitForText("HTTP 500 Server Error")
            assertEquals(0, compose.onAllNodesWithText("Sport").fetchSemanticsNodes().size)
        } finally {
            TestApp.streamsUp = true
        }
    }

    @Test
    fun withoutInternetTheScreenSaysSoAndFetchesNothing() {
        // Counted before launch, so requests made by earlier tests on the shared server do not
        // matter; no new request may follow.
        val before = TestApp.server.requestCount
        TestApp.launch(internet = false)
        TestApp.idle(2100)
        compose.waitForIdle()
        compose.onNodeWithText(AppStrings.getNoInternet(AppLanguage.UZ)).assertExists()
        assertEquals(before, TestApp.server.requestCount)
    }

    @Test
    fun switchingNetworksKeepsTheScreenOnline() {
        compose.startWithChannels()
        val cm = ApplicationProvider.getApplicationContext<Context>().getSystemService(ConnectivityManager::class.java)!!
        val old = cm.activeNetwork!!
        // Only the app's own callbacks, picked by package prefix, hear a new network come up and
        // then the old one go, as a switch would.
        shadowOf(cm).networkCallbacks.filter { it.javaClass.name.startsWith("com.example") }.forEach {
            it.onAvailable(ShadowNetwork.newInstance(7))
            it.onLost(old)
        }
        compose.waitForIdle()
        compose.onNodeWithText(AppStrings.getNoInternet(AppLanguage.UZ)).assertDoesNotExist()
    }
}
