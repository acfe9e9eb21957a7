/*
 * Sets up the HTTP server and device conditions shared by every Robolectric test here. A
 * dispatcher answers the channel list path while streamsUp is true, any .wav with a silent WAV and
 * any .mp4 with plain text, and answers 500 otherwise. launch resets a static ViewModel factory,
 * can mark the active network as having internet, and starts MainActivity. idle advances the main
 * looper's fake clock, and startWithChannels chains launch, the splash wait and the wait for the
 * list.
 */
package com.example

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import java.time.Duration
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * The stream server of the tests, shared by every test because RetrofitClient reads its base URL
 * once; and the app's start as a phone with (or without) internet would make it.
 */
object TestApp {
    val server = MockWebServer()
    /**
     * Read on every request, so a test can switch the channel list to a 500 answer and back; tests
     * that clear it restore it in finally because the server is shared.
     */
    var streamsUp = true

    init {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = when {
                request.path == "/api/stream/token/stream.json" && streamsUp ->
                    MockResponse().setBody(CHANNELS.replace("{base}", server.url("/").toString()))
                // Every .wav path gets the same silent WAV whatever its name; .mp4 paths get plain
                // text that is no media, so the player fails on them.
                request.path!!.endsWith(".wav") -> MockResponse().setBody(Buffer().write(silentWav()))
                request.path!!.endsWith(".mp4") -> MockResponse().setBody("no media")
                else -> MockResponse().setResponseCode(500)
            }
        }
        server.start()
        // Only set when absent, so a base URL passed in from outside takes precedence over this
        // server.
        if (System.getProperty("oqtv.base.url") == null) System.setProperty("oqtv.base.url", server.url("/").toString())
    }

    fun launch(internet: Boolean = true): ActivityScenario<MainActivity> {
        // AndroidViewModelFactory keeps the first test's Application in a static field.
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance")
            .apply { isAccessible = true }.set(null, null)
        val cm = ApplicationProvider.getApplicationContext<Context>()
            .getSystemService(ConnectivityManager::class.java)!!
        if (internet) {
            // Only the internet capability is added to the active network. launch(internet =
            // false) leaves it out, which MainActivityTest treats as offline.
            val caps = ShadowNetworkCapabilities.newInstance()
            shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
        }
        return ActivityScenario.launch(MainActivity::class.java)
    }

    /**
     * Moves the main looper's fake clock forward and runs whatever falls due; work on other
     * threads, such as network loads, is not waited for.
     */
    fun idle(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    fun ComposeTestRule.waitForText(text: String) =
        waitUntil(5000) { onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    /** Starts the app past its splash and waits for the served list. */
    fun ComposeTestRule.startWithChannels(): ActivityScenario<MainActivity> {
        val scenario = launch()
        // 2100 ms of fake time covers the splash, before a wait of up to 5 s of real time for the
        // served list.
        idle(2100)
        waitForText("Sport")
        return scenario
    }

    private fun silentWav(): ByteArray {
        // 16000 data bytes make 8000 two-byte samples, left zero by allocate, so the sound is
        // silence.
        val data = 8000 * 2
        val wav = java.nio.ByteBuffer.allocate(44 + data).order(java.nio.ByteOrder.LITTLE_ENDIAN)
        // The header follows the layout StreamServer.silence documents, mono 16-bit PCM at 8 kHz.
        // The RIFF size is the file length less the 8 bytes of its own tag and field.
        wav.put("RIFF".toByteArray()).putInt(36 + data).put("WAVEfmt ".toByteArray()).putInt(16)
        wav.putShort(1).putShort(1).putInt(8000).putInt(16000).putShort(2).putShort(16)
        wav.put("data".toByteArray()).putInt(data)
        return wav.array()
    }

    /**
     * Three channels cover the screen's cases: one with a logo and a playable WAV, one with a null
     * banner, and one with a null category and an .mp4 that is no media.
     */
    private const val CHANNELS = """{"channels": [
        {"id": 1, "name": "Yoshlar", "banner_url": "{base}logos/1.png", "stream_url": "{base}yoshlar.wav",
         "category": {"uz": "Ommabop", "ru": "Популярные"}},
        {"id": 2, "name": "Sport", "banner_url": null, "stream_url": "{base}sport.wav",
         "category": {"uz": "Sportiv", "ru": "Спорт"}},
        {"id": 3, "name": "Kino", "stream_url": "{base}kino.mp4", "category": null}
    ]}"""
}
