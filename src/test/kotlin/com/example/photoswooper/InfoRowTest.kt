/*
 * Checks the info row shown under a photo. It covers the details listed for a sample, the geo
 * intent and folder toast that the location and album entries start, and the expanded layout. That
 * layout is set by a toggle, stored in the DataStore, and kept when the activity is recreated.
 * albumIsBelowDate compares node bounds to tell which layout is on screen.
 */
package com.example.photoswooper

import android.content.Intent
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertHasNoClickAction
import androidx.compose.ui.test.getUnclippedBoundsInRoot
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import com.example.photoswooper.data.BooleanPreference
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import stubs.startApp
import stubs.waitForMedia

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class InfoRowTest {
    @get:Rule
    val composeRule = createEmptyComposeRule()

    @get:Rule
    val media = TemporaryFolder()

    /**
     * True when the Album label's top edge lies below the Date label's bottom edge, meaning the
     * two no longer share one line. Unclipped bounds are used so an entry that has scrolled off
     * still measures.
     */
    private fun albumIsBelowDate() = composeRule.onNodeWithText("Album").getUnclippedBoundsInRoot().top >
            composeRule.onNodeWithText("Date").getUnclippedBoundsInRoot().bottom

    @Test
    fun showsTheDetailsAndOpensLocationAndAlbum() {
        val app = composeRule.startApp(media.root.withSamples(SUNNY))
        listOf("Mar 1, 2026", "2.5 kB", "320×240").forEach { composeRule.onNodeWithText(it).assertExists() }

        // Tapping the formatted coordinates must start an ACTION_VIEW intent whose geo URI carries
        // the same coordinates with the space removed.
        composeRule.onNodeWithText("51.50070, -0.12460").performClick()
        app.onActivity { activity ->
            val started = shadowOf(activity).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, started.action)
            assertEquals("geo:51.50070,-0.12460?q=51.50070,-0.12460", started.dataString)
        }
        // The album entry can lie off screen in the collapsed row, so it is scrolled to before the
        // click. Its toast shows the folder path.
        composeRule.onNodeWithText("Camera").performScrollTo().performClick()
        assertEquals("/DCIM/Camera", ShadowToast.getTextOfLatestToast())

        // The toggle, beside the title, moves the trailing entries to a row of their own
        composeRule.onNode(
            hasClickAction() and hasAnySibling(hasText("IMG_20260301_101500.jpg")) and
                    SemanticsMatcher.keyNotDefined(SemanticsProperties.ContentDescription)
        ).performClick()
        // Polls the stored preference rather than the UI, so the recreate below only happens after
        // the expanded flag has been written.
        val infoRowExpanded = RuntimeEnvironment.getApplication().dataStore.data
        composeRule.waitUntilMainIdle { runBlocking { infoRowExpanded.first() }[BooleanPreference.INFO_ROW_EXPANDED.setting] == true }
        // After recreate, waitForMedia lets the list load again before the layout is measured,
        // which shows the flag is read back at start.
        app.recreate()
        composeRule.waitForMedia()
        assertTrue(albumIsBelowDate())
    }

    @Test
    fun aPhotoWithoutLocationShowsADashThatDoesNothing() {
        composeRule.startApp(media.root.withSamples(SUNSET))
        // A photo without location shows a dash, and the dash must have no click action so no geo
        // intent can start.
        composeRule.onNodeWithText("-").assertHasNoClickAction()
    }
}
