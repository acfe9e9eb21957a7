/*
 * Drives the list screen after the splash with TestApp's three channels, covering search, the
 * category chips, the language switch and the info menu. It counts grid tiles to see what each
 * filter keeps.
 */
package com.example

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onChildren
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.example.TestApp.startWithChannels
import com.example.TestApp.waitForText
import com.example.util.AppLanguage.RU
import com.example.util.AppLanguage.UZ
import com.example.util.AppStrings
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    @get:Rule val compose = createEmptyComposeRule()

    /**
     * The grid is the one node with a vertical scroll range (the chip row scrolls sideways), and
     * its children are the tiles.
     */
    private fun tiles() =
        compose.onNode(SemanticsMatcher.keyIsDefined(SemanticsProperties.VerticalScrollAxisRange)).onChildren()

    @Test
    fun searchNarrowsTheGridAndClearRestoresIt() {
        compose.startWithChannels()
        // "SPO" matches only "Sport" when case is ignored, so one of the three tiles stays.
        compose.onNode(hasSetTextAction()).performTextInput("SPO")
        tiles().assertCountEquals(1)
        compose.waitForText("Sport")
        // The clear button exists only while the query is non-empty; clearing brings all three
        // tiles back.
        compose.onNodeWithContentDescription("Clear").performClick()
        tiles().assertCountEquals(3)
        // No name contains "zzz", so the not-found text replaces the grid.
        compose.onNode(hasSetTextAction()).performTextInput("zzz")
        compose.onNodeWithText(AppStrings.getChannelNotFound(UZ)).assertExists()
    }

    @Test
    fun categoryNarrowsTheGridAndAllRestoresIt() {
        compose.startWithChannels()
        // "Sportiv" is the uz category of Sport alone; Kino, which has no category, drops out too.
        compose.onNodeWithText("Sportiv").performClick()
        tiles().assertCountEquals(1)
        compose.waitForText("Sport")
        compose.onNodeWithText(AppStrings.getAllCategory(UZ)).performClick()
        tiles().assertCountEquals(3)
    }

    @Test
    fun russianChangesTextsAndCategoryNames() {
        compose.startWithChannels()
        // Language buttons are labelled by enum name.
        compose.onNodeWithText("RU").performClick()
        compose.onNodeWithText(AppStrings.getSearchPlaceholder(RU)).assertExists()
        compose.onNodeWithText(AppStrings.getCategoryTitle(RU)).assertExists()
        compose.onNodeWithText(AppStrings.getAllCategory(RU)).assertExists()
        // After the switch the chips carry the ru names, so "Спорт" selects Sport and the uz name
        // is gone.
        compose.onNodeWithText("Спорт").performClick()
        tiles().assertCountEquals(1)
        compose.onNodeWithText("Sportiv").assertDoesNotExist()
    }

    @Test
    fun menuOpensWithTheAboutTextAndCloses() {
        compose.startWithChannels()
        // The help button in the top row is found by this content description.
        compose.onNodeWithContentDescription("Support Helpline").performClick()
        compose.onNodeWithText(AppStrings.getMenuInfo(UZ)).assertExists()
        compose.onNodeWithText(AppStrings.getAboutApp(UZ)).assertExists()
        compose.onNodeWithText(AppStrings.getClose(UZ)).performClick()
        compose.onNodeWithText(AppStrings.getAboutApp(UZ)).assertDoesNotExist()
    }
}
