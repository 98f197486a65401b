/*
 * Tests the tab that lists swiped items: unswiping, deleting through the system delete request,
 * the skip-review setting, selection and the status filter. reviewTwoDeleted is the usual setup.
 * It swipes both samples left, opens the tab, and waits until the grid holds two items, counted
 * through gridItems. Results are read from the view model's media statuses as well as from the
 * screen.
 */
package com.example.photoswooper

import android.app.Activity
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ActivityScenario
import com.example.photoswooper.data.BooleanPreference
import com.example.photoswooper.data.models.MediaStatus
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import stubs.MediaStoreStandIn
import stubs.startApp

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ReviewTest {
    @get:Rule
    val composeRule = createEmptyComposeRule()

    @get:Rule
    val media = TemporaryFolder()

    // Starts on both sample photos, swipes them left and opens the review tab
    private fun reviewTwoDeleted(): ActivityScenario<MainActivity> {
        val app = composeRule.startApp(media.root.withSamples(SUNNY, SUNSET))
        repeat(2) { composeRule.swipeMedia(toRight = false) }
        composeRule.onNodeWithText("Review 2 items").performClick()
        // The grid fills asynchronously, so the setup waits up to five seconds before any item is
        // tapped.
        composeRule.waitUntil(5_000) { composeRule.onAllNodes(gridItems).fetchSemanticsNodes().size == 2 }
        return app
    }

    private fun statuses(app: ActivityScenario<MainActivity>) = app.uiState.mediaItems.map { it.status }

    @Test
    fun anUnswipedItemIsUnsetAndLeavesTheList() {
        val app = reviewTwoDeleted()
        // Tapping an item selects it, which brings up the Unswipe action.
        composeRule.onAllNodes(gridItems).onFirst().performClick()
        composeRule.onNodeWithText("Unswipe").performClick()
        composeRule.waitForIdle()
        // Only the first item goes back to UNSET. The second stays DELETE, and the grid drops to
        // one item.
        assertEquals(listOf(MediaStatus.UNSET, MediaStatus.DELETE), statuses(app))
        assertEquals(1, composeRule.onAllNodes(gridItems).fetchSemanticsNodes().size)
    }

    @Test
    fun deletingRemovesTheFilesOnceTheUserAllows() {
        val app = reviewTwoDeleted()
        composeRule.onNodeWithText("Delete 2 items").performClick()
        // The app's media provider is reached through the content resolver, so the test can allow
        // the pending delete request.
        val mediaStore = RuntimeEnvironment.getApplication().contentResolver
            .acquireContentProviderClient("media")!!.localContentProvider as MediaStoreStandIn
        mediaStore.allowDeleteRequest()
        app.onActivity { activity ->
            val shadow = shadowOf(activity)
            // RESULT_OK is sent by hand under the last intent-sender request code, as the user's
            // consent would be, so the app carries out the deletion.
            shadow.callOnActivityResult(shadow.lastIntentSenderRequest.requestCode, Activity.RESULT_OK, null)
        }
        composeRule.waitForIdle()
        // Both files must be gone from disk and the list must be empty. The grid then shows its
        // empty text.
        assertFalse(File(media.root, SUNNY).exists() || File(media.root, SUNSET).exists())
        assertEquals(0, app.uiState.mediaItems.size)
        composeRule.onNodeWithText("No photos to review").assertExists()
    }

    @Test
    fun withSkipReviewTheButtonAsksToDeleteAtOnce() {
        val app = composeRule.startApp(media.root.withSamples(SUNNY, SUNSET))
        // The setting is turned on after start, and then a single left swipe is made.
        runBlocking { RuntimeEnvironment.getApplication().dataStore.edit { it[BooleanPreference.SKIP_REVIEW.setting] = true } }
        composeRule.swipeMedia(toRight = false)
        // The main screen's button, before the review tab's, which reads so whatever the setting
        composeRule.waitUntilMainIdle { composeRule.onAllNodesWithText("Delete 1 items").fetchSemanticsNodes().size == 2 }
        composeRule.onAllNodesWithText("Delete 1 items").onFirst().performClick()
        // A delete request must have been launched straight from the main screen, without opening
        // the tab.
        app.onActivity { assertNotNull(shadowOf(it).lastIntentSenderRequest) }
    }

    @Test
    fun selectAllKeepsTheSelectedAndCancelEndsTheSelection() {
        val app = reviewTwoDeleted()
        composeRule.onAllNodes(gridItems).onFirst().performClick()
        // Cancel ends the selection, so Unswipe disappears.
        composeRule.onNodeWithText("Cancel").performClick()
        composeRule.waitForIdle()
        composeRule.onNodeWithText("Unswipe").assertDoesNotExist()

        composeRule.onAllNodes(gridItems).onFirst().performClick()
        // Select all extends the selection to both items, so a single Unswipe resets both.
        composeRule.onNodeWithText("Select all").performClick()
        composeRule.onNodeWithText("Unswipe").performClick()
        composeRule.waitForIdle()
        assertEquals(listOf(MediaStatus.UNSET, MediaStatus.UNSET), statuses(app))
    }

    @Test
    fun aSelectedItemStaysShrunkWhenTheListChanges() {
        val app = reviewTwoDeleted()
        composeRule.onAllNodes(gridItems).onFirst().performClick()
        composeRule.waitForIdle()
        // Records the width of the selected, shrunk item before the list changes.
        val shrunkWidth = composeRule.onAllNodes(gridItems).onFirst().fetchSemanticsNode().boundsInRoot.width
        // The other item is kept, so the list changes and the grid is built again; the selection stays
        app.onActivity { it.mainViewModel.markItem(MediaStatus.KEEP, 1) }
        composeRule.waitForIdle()
        // The two widths may differ by up to half a pixel.
        assertEquals(shrunkWidth, composeRule.onAllNodes(gridItems).onFirst().fetchSemanticsNode().boundsInRoot.width, 0.5f)
    }

    @Test
    fun theStatusFilterShowsTheItemsOfThatStatus() {
        reviewTwoDeleted()
        // Opens the status menu, whose current entry reads "delete", and picks the first "keep"
        // node. With nothing kept, the grid is empty and shows its empty text.
        composeRule.onNodeWithText("delete").performClick()
        composeRule.onAllNodesWithText("keep").onFirst().performClick()
        composeRule.waitForIdle()
        composeRule.onNodeWithText("No kept photos").assertExists()
        assertEquals(0, composeRule.onAllNodes(gridItems).fetchSemanticsNodes().size)
    }
}
