// The start: launches the app under Robolectric, the only Android host on these machines.
package stubs

import android.Manifest
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasProgressBarRangeInfo
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ActivityScenario
import coil3.SingletonImageLoader
import com.example.photoswooper.MainActivity
import com.example.photoswooper.dataStore
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * Starts MainActivity as the launcher would, with the media permissions granted, the settings at
 * their defaults and the MediaStore stand-in serving the files under folder; waits for the first
 * item to show.
 */
fun ComposeTestRule.startApp(folder: File): ActivityScenario<MainActivity> {
    val application = RuntimeEnvironment.getApplication()
    MediaStoreStandIn.register(folder)
    shadowOf(application).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
    // Both live as long as the process, while each run starts on new files
    runBlocking { application.dataStore.edit { it.clear() } }
    SingletonImageLoader.get(application).memoryCache?.clear()
    val scenario = ActivityScenario.launch(MainActivity::class.java)
    waitForMedia()
    return scenario
}

/** Waits until the current item is shown (an empty list shows the fetch button after the wait). */
fun ComposeTestRule.waitForMedia() {
    runCatching {
        waitUntil(10_000) {
            onAllNodesWithText("Fetch more photos/videos").fetchSemanticsNodes().isEmpty() &&
                onAllNodes(hasProgressBarRangeInfo(ProgressBarRangeInfo.Indeterminate)).fetchSemanticsNodes().isEmpty()
        }
    }
}

/**
 * The start, run by `mvn -B test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false`: the app on
 * the folder -Dmedia (stubs/media by default); writes a picture of the screen to -Dscreen
 * (target/screen.png) and prints the texts shown.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Start {
    @get:Rule
    val composeRule = createEmptyComposeRule()

    @Test
    fun start() {
        val scenario = composeRule.startApp(File(System.getProperty("media") ?: "stubs/media"))
        val screen = File(System.getProperty("screen") ?: "target/screen.png")
        scenario.onActivity { activity ->
            val view = activity.window.decorView
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            screen.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        println("Screen written to ${screen.absolutePath}; texts shown:")
        composeRule.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.Text), useUnmergedTree = true)
            .fetchSemanticsNodes()
            .flatMap { node -> node.config[SemanticsProperties.Text] }
            .forEach { println(it.text) }
    }
}
