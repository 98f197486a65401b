/*
 * Drives the Settings tab: toggling statistics, and adding or removing excluded folders through
 * the Manage dialog. Each test then reads the stored excluded-directories string back from the
 * DataStore. Folders are stored joined by newlines, so expected values compare the whole string.
 * Each test seeds the setting after startApp and opens Settings through openTab. It waits for a
 * text before each click, because the dialogs appear asynchronously.
 */
package com.example.photoswooper

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasParent
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ActivityScenario
import com.example.photoswooper.data.StringPreference
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import stubs.startApp

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PreferencesTest {
    @get:Rule
    val composeRule = createEmptyComposeRule()

    @get:Rule
    val media = TemporaryFolder()

    /**
     * The application's DataStore is read and written directly, so tests can seed and check
     * settings without the UI.
     */
    private val dataStore = RuntimeEnvironment.getApplication().dataStore

    /**
     * Reads the current value once. The result is null if the key was never set.
     */
    private fun excludedDirectories() =
        runBlocking { dataStore.data.first()[StringPreference.EXCLUDED_DIRECTORIES.setting] }

    private fun openSettings(app: ActivityScenario<MainActivity>) =
        composeRule.openTab(app, "Settings", hasText("Enable statistics"))

    @Test
    fun turningStatisticsOffHidesItsTabAndAnExcludedFolderIsNotFetched() {
        val app = composeRule.startApp(media.root.withSamples(SUNNY, SCREENSHOT))
        runBlocking { dataStore.edit { it[StringPreference.EXCLUDED_DIRECTORIES.setting] = "Movies" } }
        openSettings(app)
        // Targets the switch inside the row whose text contains the label. Once statistics are
        // off, the Statistics tab must vanish within five seconds.
        composeRule.onNode(isToggleable() and hasParent(hasText("Enable statistics", substring = true))).performClick()
        composeRule.waitUntil(5_000) { composeRule.onAllNodes(hasText("Statistics")).fetchSemanticsNodes().isEmpty() }

        composeRule.onNodeWithText("Manage").performClick()
        composeRule.waitForText("Movies")
        composeRule.onNodeWithText("Add folder").performClick()
        // The picked folder is added after the seeded "Movies", which is the order the final
        // assertion expects.
        pickFolder(app, "DCIM")
        composeRule.onNodeWithText("Apply").performClick()
        composeRule.waitForText("Fetch new photos")
        // Fetching again must leave out DCIM/Camera along with the newly excluded DCIM, so only
        // the screenshot remains.
        composeRule.onNodeWithText("Fetch new photos").performClick()
        composeRule.waitUntilMainIdle { app.uiState.mediaItems.map { it.title } == listOf("Screenshot_20260303.png") }
        assertEquals("Movies\nDCIM", excludedDirectories())
    }

    @Test
    fun aFolderCanBeRemovedAndCancelChangesNothing() {
        val app = composeRule.startApp(media.root.withSamples(SUNNY))
        runBlocking { dataStore.edit { it[StringPreference.EXCLUDED_DIRECTORIES.setting] = "DCIM\nMovies" } }
        openSettings(app)
        composeRule.onNodeWithText("Manage").performClick()
        composeRule.waitForText("DCIM")
        composeRule.onNodeWithText("Add folder").performClick()
        pickFolder(app, "Pictures")
        // Cancel after picking a folder must leave the stored string exactly as seeded.
        composeRule.onNodeWithText("Cancel").performClick()
        composeRule.waitForIdle()
        assertEquals("DCIM\nMovies", excludedDirectories())

        composeRule.onNodeWithText("Manage").performClick()
        composeRule.waitForText("DCIM")
        // The remove buttons of the listed folders, DCIM's first
        composeRule.onAllNodes(
            hasClickAction() and hasAnySibling(hasText("DCIM")) and SemanticsMatcher.keyNotDefined(SemanticsProperties.Text)
        )[0].performClick()
        // Here Apply offers "Continue swiping" rather than a fetch prompt. Afterwards the stored
        // string holds only Movies, so DCIM's entry was removed and the rest kept.
        composeRule.onNodeWithText("Apply").performClick()
        composeRule.waitForText("Continue swiping")
        composeRule.onNodeWithText("Continue swiping").performClick()
        assertEquals("Movies", excludedDirectories())
    }
}
