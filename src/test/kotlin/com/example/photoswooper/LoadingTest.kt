/*
 * Checks how the view model's media list is filled from the media provider. It covers order and
 * per-item details, folders left out by the excluded-directories setting, the album folder filter,
 * and the permission screen shown when access is missing. Most tests start through startApp,
 * change a setting or albumDirectory, and then call refetch so the list is loaded again with the
 * change.
 */
package com.example.photoswooper

import android.provider.Settings
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.performSemanticsAction
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ActivityScenario
import com.example.photoswooper.data.StringPreference
import com.example.photoswooper.data.serializeDirectoryList
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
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
class LoadingTest {
    @get:Rule
    val composeRule = createEmptyComposeRule()

    @get:Rule
    val media = TemporaryFolder()

    @Test
    fun loadsThePhotosInMediaStoreOrderWithTheirDetails() {
        val app = composeRule.startApp(media.root.withSamples(SUNNY, SUNSET))
        // Destructuring needs at least two items. The list follows provider order, so the first
        // sample comes first.
        val (first, second) = app.uiState.mediaItems
        assertEquals(listOf("IMG_20260301_101500.jpg", "IMG_20260302_164000.jpg"), listOf(first.title, second.title))
        // The size is compared with the file's length on disk. The expected path is the emulated
        // storage root plus the sample's relative path.
        assertEquals(File(media.root, SUNNY).length(), first.size)
        assertEquals(listOf("320×240", "240×320"), listOf(first.resolution, second.resolution))
        assertEquals("Mar 1, 2026", first.formattedDate)
        assertEquals("Camera", first.album)
        assertEquals("/storage/emulated/0/$SUNNY", first.filePath)
        // A photo without location gives a null formattedLocation.
        assertEquals(listOf("51.50070, -0.12460", null), listOf(first.formattedLocation, second.formattedLocation))
    }

    @Test
    fun excludedFoldersWithTheirSubfoldersAreLeftOut() {
        val app = composeRule.startApp(media.root.withSamples(SUNNY, SCREENSHOT))
        runBlocking {
            RuntimeEnvironment.getApplication().dataStore.edit {
                // serializeDirectoryList writes the list in its stored format. Excluding DCIM must
                // also drop its subfolder DCIM/Camera, which leaves only the screenshot.
                it[StringPreference.EXCLUDED_DIRECTORIES.setting] = serializeDirectoryList(listOf("DCIM"))
            }
        }
        // The setting is written after startup, so the list only reflects it after refetch.
        composeRule.refetch(app)
        assertEquals(listOf("Screenshot_20260303.png"), app.uiState.mediaItems.map { it.title })
    }

    @Test
    fun theChosenAlbumFolderKeepsToItsFiles() {
        val app = composeRule.startApp(media.root.withSamples(SUNNY, SUNSET, SCREENSHOT))
        // Set directly on the view model, without going through the dialog. The two Camera samples
        // remain and the index starts again at 0.
        app.onActivity { it.mainViewModel.albumDirectory = "DCIM/Camera" }
        composeRule.refetch(app)
        assertEquals(2, app.uiState.mediaItems.size)
        assertEquals(0, app.uiState.currentIndex)
    }

    @Test
    fun withoutThePermissionTheScreenAsksForIt() {
        // The provider is registered by hand and the activity is launched without startApp, so no
        // permission is given and the permission screen shows.
        MediaStoreStandIn.register(media.root.withSamples(SUNNY))
        val app = ActivityScenario.launch(MainActivity::class.java)
        // The permission request stands in front, so the button is pressed through its click action
        composeRule.onNodeWithText("Go to permission settings").performSemanticsAction(SemanticsActions.OnClick)
        app.onActivity { activity ->
            val started = shadowOf(activity).nextStartedActivity
            assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.action)
            // The settings intent targets this app's package, and no media is loaded while
            // permission is missing.
            assertEquals("package:com.example.photoswooper", started.dataString)
            assertEquals(0, activity.mainViewModel.uiState.value.mediaItems.size)
        }
    }
}
