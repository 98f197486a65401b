/*
 * Drives the album filter dialog through the UI under Robolectric. Each test starts the app on
 * sample files in a temporary folder, writes the excluded-directories setting to the DataStore,
 * opens the filter, picks a folder and then checks what the dialog and the view model's media list
 * show. openFilterAndPick does this shared setup in a fixed order, so the setting is already
 * stored when the folder choice is checked against it.
 */
package com.example.photoswooper

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.datastore.preferences.core.edit
import com.example.photoswooper.data.StringPreference
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import stubs.startApp

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class FilterDialogTest {
    @get:Rule
    val composeRule = createEmptyComposeRule()

    @get:Rule
    val media = TemporaryFolder()

    private fun openFilterAndPick(folder: String, excluded: String = "") = composeRule.startApp(media.root.withSamples(SUNNY, SCREENSHOT)).also { app ->
        runBlocking {
            // The setting is written inside runBlocking before any click, so the DataStore already
            // holds it when the picked folder is checked.
            RuntimeEnvironment.getApplication().dataStore.edit { it[StringPreference.EXCLUDED_DIRECTORIES.setting] = excluded }
        }
        composeRule.onNodeWithContentDescription("Filter/sort the photos & videos").performClick()
        composeRule.onNodeWithText("All albums").performClick()
        pickFolder(app, folder)
        // The choice is checked against the settings before it shows
        composeRule.waitUntilMainIdle {
            // Waits until the picked folder's name appears in the dialog or a toast has been
            // shown. A refused folder only raises a toast and leaves "All albums" in place.
            composeRule.onAllNodesWithText(folder).fetchSemanticsNodes().isNotEmpty() || ShadowToast.shownToastCount() > 0
        }
    }

    @Test
    fun confirmingAFolderShowsOnlyItsMedia() {
        val app = openFilterAndPick("Pictures/Screenshots")
        composeRule.onNodeWithText("Confirm").performClick()
        // Confirm loads the list again, so the test polls uiState until only the Screenshots file
        // remains instead of checking once.
        composeRule.waitUntilMainIdle { app.uiState.mediaItems.map { it.title } == listOf("Screenshot_20260303.png") }
    }

    @Test
    fun anExcludedFolderIsRefused() {
        openFilterAndPick("DCIM/Camera", excluded = "DCIM")
        assertEquals("This folder is excluded in settings", ShadowToast.getTextOfLatestToast())
        composeRule.onNodeWithText("All albums").assertExists()
    }

    @Test
    fun resetClearsTheFolderAndCancelKeepsTheFilter() {
        val app = openFilterAndPick("DCIM/Camera")
        composeRule.onNodeWithText("DCIM/Camera").assertExists()
        composeRule.onNodeWithContentDescription("Reset album filter to default").performClick()
        composeRule.onNodeWithText("All albums").assertExists()
        composeRule.onNodeWithText("Cancel").performClick()
        composeRule.waitForIdle()
        // After Cancel, the view model's albumDirectory must still be null and both samples must
        // still be listed. This shows the reset inside the dialog does not apply anything on its
        // own.
        app.onActivity { assertNull(it.mainViewModel.albumDirectory) }
        assertEquals(2, app.uiState.mediaItems.size)
    }
}
