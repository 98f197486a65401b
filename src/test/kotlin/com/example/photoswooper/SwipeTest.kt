/*
 * Tests the main swipe screen. A right swipe keeps and a left swipe marks for deletion, with the
 * next item shown after each. A drag shows a hint until released, and undo restores the item.
 * Files that cannot be decoded show an error, a double tap zooms, and a single tap toggles the
 * info row. Touches go to the root node at fractions of its size, and waitForMedia follows each
 * swipe before the screen is checked.
 */
package com.example.photoswooper

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.click
import androidx.compose.ui.test.doubleClick
import androidx.compose.ui.test.performTouchInput
import com.example.photoswooper.data.models.MediaStatus
import java.io.File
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
class SwipeTest {
    @get:Rule
    val composeRule = createEmptyComposeRule()

    @get:Rule
    val media = TemporaryFolder()

    @Test
    fun swipingRightKeepsAndLeftMarksForDeletion() {
        val app = composeRule.startApp(media.root.withSamples(SUNNY, SUNSET, SCREENSHOT))
        composeRule.swipeMedia(toRight = true)
        composeRule.waitForMedia()
        composeRule.onNodeWithText("IMG_20260302_164000.jpg").assertExists()
        composeRule.swipeMedia(toRight = false)
        composeRule.waitForMedia()
        composeRule.onNodeWithText("Screenshot_20260303.png").assertExists()
        // Statuses follow provider order, and the third sample, never swiped, stays UNSET.
        assertEquals(
            listOf(MediaStatus.KEEP, MediaStatus.DELETE, MediaStatus.UNSET),
            app.uiState.mediaItems.map { it.status }
        )
    }

    @Test
    fun hintShowsWhileDraggingAndUndoBringsTheItemBack() {
        val app = composeRule.startApp(media.root.withSamples(SUNNY, SUNSET))
        composeRule.onRoot().performTouchInput {
            // Presses near the right edge and drags left by 60% of the width without lifting, so
            // the hint can be checked mid-gesture.
            down(Offset(width * 0.9f, height * 0.2f))
            moveBy(Offset(-width * 0.6f, 0f))
        }
        composeRule.onNodeWithText("Release to mark for deletion").assertExists()
        // Lifting completes the gesture as a deletion of the first item.
        composeRule.onRoot().performTouchInput { up() }
        composeRule.waitForMedia()
        assertEquals(MediaStatus.DELETE, app.uiState.mediaItems[0].status)

        // Undo returns the first item to UNSET and moves the index back to 0.
        composeRule.onNodeWithContentDescription("Undo deletion").performClick()
        composeRule.waitForMedia()
        composeRule.onNodeWithText("IMG_20260301_101500.jpg").assertExists()
        assertEquals(MediaStatus.UNSET, app.uiState.mediaItems[0].status)
        assertEquals(0, app.uiState.currentIndex)
    }

    @Test
    fun anUndecodableFileShowsItsErrorAndAnEmptyOneSaysSo() {
        // Creates a zero-byte file and a text file named as a JPEG. The test expects the empty one
        // first and b_broken.jpg after one swipe.
        File(media.root, "DCIM/a_empty.jpg").apply { parentFile!!.mkdirs() }.createNewFile()
        File(media.root, "DCIM/b_broken.jpg").writeText("not a picture")
        composeRule.startApp(media.root)
        // The empty file shows both the error and the extra empty-file line.
        composeRule.onNodeWithText("Unable to load file with error:", substring = true).assertExists()
        composeRule.onNodeWithText("This was likely because the file is empty").assertExists()
        composeRule.swipeMedia(toRight = true)
        composeRule.waitForMedia()
        composeRule.onNodeWithText("b_broken.jpg").assertExists()
        composeRule.onNodeWithText("Unable to load file with error:", substring = true).assertExists()
        // The broken but non-empty file shows the error without the empty-file line.
        composeRule.onNodeWithText("This was likely because the file is empty").assertDoesNotExist()
    }

    @Test
    fun doubleTapZoomsAndTheResetButtonUnzooms() {
        composeRule.startApp(media.root.withSamples(SUNNY))
        // A double tap zooms in, which shows the Reset zoom button. Pressing it unzooms, and the
        // button goes away.
        composeRule.onRoot().performTouchInput { doubleClick(Offset(width * 0.5f, height * 0.2f)) }
        composeRule.onNodeWithContentDescription("Reset zoom").performClick()
        composeRule.waitForIdle()
        composeRule.onNodeWithContentDescription("Reset zoom").assertDoesNotExist()
    }

    @Test
    fun tappingTheMediaHidesAndShowsTheInfoRow() {
        composeRule.startApp(media.root.withSamples(SUNNY))
        composeRule.onRoot().performTouchInput { click(Offset(width * 0.5f, height * 0.2f)) }
        // A tap counts once no second tap has come
        composeRule.mainClock.advanceTimeBy(1000)
        // The first tap hides the info row, so the title is gone. The second tap brings the row
        // back.
        composeRule.onNodeWithText("IMG_20260301_101500.jpg").assertDoesNotExist()
        composeRule.onRoot().performTouchInput { click(Offset(width * 0.5f, height * 0.2f)) }
        composeRule.mainClock.advanceTimeBy(1000)
        composeRule.onNodeWithText("IMG_20260301_101500.jpg").assertExists()
    }
}
