/*
 * Checks snoozing. A snoozed photo gets the SNOOZE status and is listed under the snooze filter of
 * the Review tab. It stays out of the list on refetch until its days have passed or it is
 * unswiped. snoozeFirstPhoto types the day count into the dialog and waits for media.
 * showSnoozedInReview then switches the tab's status filter from delete to snooze and waits for
 * the grid.
 */
package com.example.photoswooper

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import com.example.photoswooper.data.models.MediaStatus
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import stubs.startApp
import stubs.waitForMedia

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SnoozeTest {
    @get:Rule
    val composeRule = createEmptyComposeRule()

    @get:Rule
    val media = TemporaryFolder()

    private fun snoozeFirstPhoto(days: String): ActivityScenario<MainActivity> {
        val app = composeRule.startApp(media.root.withSamples(SUNNY, SUNSET))
        composeRule.onNodeWithText("Snooze").performClick()
        composeRule.onNodeWithText("Snooze photos/videos for:").assertExists()
        // The day count replaces whatever the only text field holds.
        composeRule.onNode(hasSetTextAction()).performTextReplacement(days)
        composeRule.onNodeWithText("Confirm").performClick()
        composeRule.waitForMedia()
        return app
    }

    private fun showSnoozedInReview(app: ActivityScenario<MainActivity>) {
        composeRule.openTab(app, "Review", hasText("delete"))
        composeRule.onNodeWithText("delete").performClick()
        // The filter opens showing "delete", so the first "snooze" node is the menu entry.
        composeRule.onAllNodesWithText("snooze").onFirst().performClick()
        composeRule.waitUntil(5_000) { composeRule.onAllNodes(gridItems).fetchSemanticsNodes().isNotEmpty() }
    }

    private fun titles(app: ActivityScenario<MainActivity>) = app.uiState.mediaItems.map { it.title }

    @Test
    fun aSnoozedPhotoIsListedInReviewAndNotFetchedAgain() {
        val app = snoozeFirstPhoto("2")
        // Snoozing moves on to the second photo, while the first keeps SNOOZE.
        assertEquals(listOf(MediaStatus.SNOOZE, MediaStatus.UNSET), app.uiState.mediaItems.map { it.status })
        composeRule.onNodeWithText("IMG_20260302_164000.jpg").assertExists()

        showSnoozedInReview(app)
        assertEquals(1, composeRule.onAllNodes(gridItems).fetchSemanticsNodes().size)

        composeRule.refetch(app)
        // After refetch the snoozed photo is not fetched, so only the second photo is listed.
        assertEquals(listOf("IMG_20260302_164000.jpg"), titles(app))
    }

    @Test
    fun aPhotoWhoseDaysHavePassedIsFetchedAgain() {
        // With zero days the snooze has already run out, so a refetch brings back both photos in
        // order.
        val app = snoozeFirstPhoto("0")
        composeRule.refetch(app)
        assertEquals(listOf("IMG_20260301_101500.jpg", "IMG_20260302_164000.jpg"), titles(app))
    }

    @Test
    fun unswipingASnoozedPhotoEndsItsSnooze() {
        val app = snoozeFirstPhoto("2")
        showSnoozedInReview(app)
        composeRule.onAllNodes(gridItems).onFirst().performClick()
        composeRule.onNodeWithText("Unswipe").performClick()
        // Unswiping ends the snooze, so the next refetch returns the photo in its place.
        composeRule.refetch(app)
        assertEquals(listOf("IMG_20260301_101500.jpg", "IMG_20260302_164000.jpg"), titles(app))
    }
}
