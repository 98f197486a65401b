/*
 * Holds the statistics state: the time frame, a date inside the shown period, and the per-slice
 * swipe counts. changePeriod moves that date by whole periods. getPeriodStart normalises the date
 * to the first midnight of its period. updateStatsData walks from that start to one period later,
 * counting swipes in each slice. Changing the time frame or the period leaves latestData as it was
 * until updateStatsData runs again.
 */
package com.example.photoswooper.ui.viewmodels

import androidx.lifecycle.ViewModel
import com.example.photoswooper.data.SwipeDatabase
import com.example.photoswooper.data.uistates.StatsUiState
import com.example.photoswooper.data.uistates.TimeFrame
import java.text.SimpleDateFormat
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

/**
 * The swipe counts of the period chosen in the statistics tab.
 */
class StatsViewModel(private val swipeDatabase: SwipeDatabase) : ViewModel() {
    private val _uiState = MutableStateFlow(StatsUiState())
    val uiState: StateFlow<StatsUiState> = _uiState.asStateFlow()

    fun updateTimeFrame(timeFrame: TimeFrame) {
        _uiState.update { it.copy(timeFrame = timeFrame) }
    }

    // Moves the shown period by the given number of periods, e.g. -1 for the week before
    fun changePeriod(periods: Int) {
        _uiState.update { state ->
            val date = Calendar.getInstance().apply {
                timeInMillis = state.dateToFetchFromMillis
                // Calendar carries over to the next field, so stepping a date on day 31 by one
                // month lands on the last day of a shorter month. getPeriodStart later snaps the
                // date to the period start anyway.
                add(state.timeFrame.periodField, periods)
            }
            state.copy(dateToFetchFromMillis = date.timeInMillis)
        }
    }

    // Midnight at the start of the period that contains dateToFetchFromMillis
    fun getPeriodStart(startWeekOnMonday: Boolean): Calendar = Calendar.getInstance().apply {
        timeInMillis = uiState.value.dateToFetchFromMillis
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
        when (uiState.value.timeFrame) {
            TimeFrame.WEEK -> {
                val firstDay = if (startWeekOnMonday) Calendar.MONDAY else Calendar.SUNDAY
                // This steps back to the chosen first weekday. For a Wednesday (4) with weeks
                // starting on Monday (2), (4 - 2 + 7) % 7 = 2 days back. For a Sunday (1), (1 - 2
                // + 7) % 7 = 6. The + 7 keeps the left side non-negative, so % never gives a
                // negative step.
                add(Calendar.DAY_OF_YEAR, -((get(Calendar.DAY_OF_WEEK) - firstDay + 7) % 7))
            }
            TimeFrame.MONTH -> set(Calendar.DAY_OF_MONTH, 1)
            TimeFrame.YEAR -> set(Calendar.DAY_OF_YEAR, 1)
        }
    }

    /**
     * Fills latestData with the number of swipes in each day (or month, for a year) of the period.
     */
    suspend fun updateStatsData(startWeekOnMonday: Boolean) {
        val timeFrame = uiState.value.timeFrame
        val date = getPeriodStart(startWeekOnMonday)
        // The clone lets the loop advance date without moving the end, which is exactly one period
        // after the start.
        val periodEnd = (date.clone() as Calendar).apply { add(timeFrame.periodField, 1) }
        val labelFormat = SimpleDateFormat(timeFrame.categoryPattern)
        val latestData = withContext(Dispatchers.IO) {
            buildList {
                // Each slice is the half-open range from one category boundary to the next, and it
                // is labelled by its first instant. A year split into months gives 12 slices.
                while (date.before(periodEnd)) {
                    val label = labelFormat.format(date.time)
                    val from = date.timeInMillis
                    date.add(timeFrame.categoryField, 1)
                    // The count is turned into a Float to match the chart's float y axis.
                    add(label to swipeDatabase.countSwipes(from, date.timeInMillis).toFloat())
                }
            }
        }
        // The list is published only once it is complete, so the chart never sees a partly filled
        // period.
        _uiState.update { it.copy(latestData = latestData) }
    }
}
