package com.example.photoswooper.data.uistates

import java.util.Calendar

/**
 * A period shown in the statistics chart: the calendar field that steps from one period to the
 * next, the field that steps between its bars, and the date pattern that labels each bar.
 */
enum class TimeFrame(val periodField: Int, val categoryField: Int, val categoryPattern: String) {
    WEEK(Calendar.WEEK_OF_YEAR, Calendar.DAY_OF_YEAR, "EEE"),
    MONTH(Calendar.MONTH, Calendar.DAY_OF_MONTH, "d"),
    YEAR(Calendar.YEAR, Calendar.MONTH, "MMM"),
}

/**
 * latestData holds one (label, number of swipes) pair per bar of the period that contains
 * dateToFetchFromMillis.
 */
data class StatsUiState(
    val timeFrame: TimeFrame = TimeFrame.WEEK,
    val dateToFetchFromMillis: Long = System.currentTimeMillis(),
    val latestData: List<Pair<String, Float>> = listOf(),
)
