/*
 * Tests the statistics: swipes counted per weekday for the current week, a week starting on Monday
 * or Sunday, stepping back a period, and the setting that turns recording and the tab off. UI
 * tests read StatsViewModel's latestData, a list of day label and count pairs.
 * weeksStartOnMondayOrSundayAndPeriodsStep builds SwipeDatabase and StatsViewModel directly and
 * calls updateStatsData itself.
 */
package com.example.photoswooper

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetValue
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.datastore.preferences.core.edit
import com.example.photoswooper.data.BooleanPreference
import com.example.photoswooper.data.SwipeDatabase
import com.example.photoswooper.data.models.MediaStatus
import com.example.photoswooper.ui.viewmodels.StatsViewModel
import java.text.SimpleDateFormat
import java.util.Date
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
import stubs.waitForMedia

@OptIn(ExperimentalMaterial3Api::class)
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StatsTest {
    @get:Rule
    val composeRule = createEmptyComposeRule()

    @get:Rule
    val media = TemporaryFolder()

    /**
     * Today's short weekday name in the default locale, used as the key for today's count in
     * latestData.
     */
    private val today = SimpleDateFormat("EEE").format(Date())

    @Test
    fun threeSwipesCountThreeTodayAndBackCollapsesTheSheet() {
        val app = composeRule.startApp(media.root.withSamples(SUNNY, SUNSET, SCREENSHOT))
        repeat(3) {
            // The first swipe keeps and the next two mark for deletion. Both directions add to the
            // day's count.
            composeRule.swipeMedia(toRight = it == 0)
            composeRule.waitForMedia()
        }
        composeRule.openTab(app, "Statistics", hasText("Week of", substring = true))
        app.onActivity { activity ->
            assertEquals(3f, activity.statsViewModel.uiState.value.latestData.toMap()[today])
            // A back press while the Statistics tab is open must return the bottom sheet to
            // partially expanded.
            activity.onBackPressedDispatcher.onBackPressed()
        }
        composeRule.waitForIdle()
        app.onActivity {
            assertEquals(SheetValue.PartiallyExpanded, it.mainViewModel.bottomSheetScaffoldState.bottomSheetState.currentValue)
        }
    }

    @Test
    fun weeksStartOnMondayOrSundayAndPeriodsStep() {
        val swipeDatabase = SwipeDatabase(RuntimeEnvironment.getApplication())
        // Records one KEEP swipe now, so the current week holds exactly one.
        swipeDatabase.recordSwipe(MediaStatus.KEEP, System.currentTimeMillis())
        val statsViewModel = StatsViewModel(swipeDatabase)
        runBlocking { statsViewModel.updateStatsData(startWeekOnMonday = true) }
        // With a Monday start, the seven labels run from Mon to Sun and their counts sum to the
        // one recorded swipe.
        assertEquals(listOf("Mon", "Tue", "Wed", "Thu", "Fri", "Sat", "Sun"), statsViewModel.uiState.value.latestData.map { it.first })
        assertEquals(1f, statsViewModel.uiState.value.latestData.sumOf { it.second.toDouble() }.toFloat())
        runBlocking { statsViewModel.updateStatsData(startWeekOnMonday = false) }
        assertEquals("Sun", statsViewModel.uiState.value.latestData.first().first)
        assertEquals(1f, statsViewModel.uiState.value.latestData.toMap()[today])

        // Steps one period back. That week holds no swipes, so the sum is 0.
        statsViewModel.changePeriod(-1)
        runBlocking { statsViewModel.updateStatsData(startWeekOnMonday = false) }
        assertEquals(0f, statsViewModel.uiState.value.latestData.sumOf { it.second.toDouble() }.toFloat())
    }

    @Test
    fun withStatisticsOffNothingIsRecordedAndTheTabIsHidden() {
        val app = composeRule.startApp(media.root.withSamples(SUNNY, SUNSET))
        runBlocking {
            // Statistics are turned off after start. The tab must disappear, and a later swipe
            // must not add to the counts.
            RuntimeEnvironment.getApplication().dataStore.edit { it[BooleanPreference.STATISTICS_ENABLED.setting] = false }
        }
        composeRule.waitForIdle()
        composeRule.onNodeWithText("Statistics").assertDoesNotExist()
        composeRule.swipeMedia(toRight = true)
        composeRule.waitForMedia()
        // updateStatsData runs on the activity's view model, so latestData is current before it is
        // read.
        app.onActivity { runBlocking { it.statsViewModel.updateStatsData(startWeekOnMonday = true) } }
        app.onActivity { assertEquals(0f, it.statsViewModel.uiState.value.latestData.sumOf { entry -> entry.second.toDouble() }.toFloat()) }
    }
}
