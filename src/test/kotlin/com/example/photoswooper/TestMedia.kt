package com.example.photoswooper

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetValue
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipe
import androidx.test.core.app.ActivityScenario
import com.example.photoswooper.data.uistates.MainUiState
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.robolectric.Shadows.shadowOf

const val SUNNY = "DCIM/Camera/IMG_20260301_101500.jpg"
const val SUNSET = "DCIM/Camera/IMG_20260302_164000.jpg"
const val SCREENSHOT = "Pictures/Screenshots/Screenshot_20260303.png"

// The review grid's photos: clickable, with no text, description or role
val gridItems = hasClickAction() and SemanticsMatcher.keyNotDefined(SemanticsProperties.Role) and
        SemanticsMatcher.keyNotDefined(SemanticsProperties.Text) and
        SemanticsMatcher.keyNotDefined(SemanticsProperties.ContentDescription)

/** Copies the sample media at these paths under stubs/media into the folder; returns the folder. */
fun File.withSamples(vararg paths: String): File {
    paths.forEach { File("stubs/media", it).copyTo(File(this, it)) }
    return this
}

val ActivityScenario<MainActivity>.uiState: MainUiState
    get() {
        lateinit var state: MainUiState
        onActivity { state = it.mainViewModel.uiState.value }
        return state
    }

/** Drags the shown media, in the upper part of the screen, most of its width to the right or left. */
fun ComposeTestRule.swipeMedia(toRight: Boolean) {
    onRoot().performTouchInput {
        val y = height * 0.2f
        val (from, to) = if (toRight) width * 0.1f to width * 0.9f else width * 0.9f to width * 0.1f
        swipe(Offset(from, y), Offset(to, y))
    }
    waitForIdle()
}

/** Fetches the media again, as the settings and filter do, and waits for the new list. */
fun ComposeTestRule.refetch(app: ActivityScenario<MainActivity>) {
    lateinit var job: Job
    app.onActivity { job = CoroutineScope(Dispatchers.IO).launch { it.mainViewModel.resetAndGetNewMediaItems() } }
    waitUntilMainIdle { job.isCompleted }
}

/** Waits until the condition holds, letting the main thread run its tasks in between. */
fun ComposeTestRule.waitUntilMainIdle(condition: () -> Boolean) = waitUntil(10_000) {
    waitForIdle()
    condition()
}

/** Waits until a node with this text shows, e.g. in a dialog that waits on a read or write of the settings. */
fun ComposeTestRule.waitForText(text: String) = waitUntilMainIdle { onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

/**
 * Clicks a tab of the bottom sheet and waits until the sheet is open on that tab's own content.
 */
@OptIn(ExperimentalMaterial3Api::class)
fun ComposeTestRule.openTab(app: ActivityScenario<MainActivity>, tab: String, content: SemanticsMatcher) {
    onNodeWithText(tab).performClick()
    waitUntilMainIdle {
        var expanded = false
        app.onActivity { expanded = it.mainViewModel.bottomSheetScaffoldState.bottomSheetState.currentValue == SheetValue.Expanded }
        expanded && onAllNodes(content).fetchSemanticsNodes().isNotEmpty()
    }
}

/** Answers the system folder picker with a folder of shared storage, e.g. "DCIM/Camera". */
fun pickFolder(app: ActivityScenario<MainActivity>, folder: String) = app.onActivity { activity ->
    val picker = shadowOf(activity).nextStartedActivityForResult
    val tree = Uri.parse("content://com.android.externalstorage.documents/tree/primary%3A" + Uri.encode(folder))
    shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(tree))
}
