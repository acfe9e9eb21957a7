package com.example

import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.test.hasProgressBarRangeInfo
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.printToString
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Not a test: build/start.sh runs it to start MainActivity against the stand-in server and print
 * the screen once the list and its logos have loaded.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @get:Rule val compose = createEmptyComposeRule()

    @Test
    fun start() {
        TestApp.launch()
        TestApp.idle(2100)
        // This waits up to 15 s for the list, with a channel named "Futbol", to arrive.
        compose.waitUntil(15000) { compose.onAllNodesWithText("Futbol").fetchSemanticsNodes().isNotEmpty() }
        // Logos load in the background; print the screen once they have, or after 10 s.
        runCatching {
            compose.waitUntil(10000) {
                // Any indeterminate spinner still shown counts as a logo still loading.
                compose.onAllNodes(hasProgressBarRangeInfo(ProgressBarRangeInfo.Indeterminate))
                    .fetchSemanticsNodes().isEmpty()
            }
        }
        // The unmerged tree prints every node, not only the merged ones.
        println(compose.onRoot(useUnmergedTree = true).printToString())
    }
}
