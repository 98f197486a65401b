/*
 * Shows the swipe statistics of one period as a bar chart, reading everything from StatsUiState
 * and sending user choices to StatsViewModel. The chips call updateTimeFrame and the arrows call
 * changePeriod, and both only change the state. The bars and their labels come from latestData,
 * which changes only when updateStatsData runs. The title is built from the period start that
 * getPeriodStart works out, not from the raw stored date.
 */
package com.example.photoswooper.ui.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import com.example.photoswooper.R
import com.example.photoswooper.data.uistates.StatsUiState
import com.example.photoswooper.data.uistates.TimeFrame
import com.example.photoswooper.ui.viewmodels.StatsViewModel
import io.github.koalaplot.core.bar.DefaultVerticalBar
import io.github.koalaplot.core.bar.VerticalBarPlot
import io.github.koalaplot.core.xygraph.AxisLabelScope
import io.github.koalaplot.core.xygraph.CategoryAxisModel
import io.github.koalaplot.core.xygraph.FloatLinearAxisModel
import io.github.koalaplot.core.xygraph.XYGraph
import java.text.DateFormat
import java.text.SimpleDateFormat

/**
 * The number of swipes in each day (or month) of the chosen week, month or year, as a bar chart,
 * with the choice of time frame and steps to the previous and next period.
 */
@Composable
fun StatsScreen(startWeekOnMonday: Boolean, statsViewModel: StatsViewModel, statsUiState: StatsUiState) {
    // latestData holds label and count pairs in period order, so splitting it keeps both lists the
    // same length and index-aligned.
    val categories = statsUiState.latestData.map { it.first }
    val swipeCounts = statsUiState.latestData.map { it.second }
    // Passing startWeekOnMonday here matters because the start of a week moves with it, and so
    // does the week title.
    val periodStart = statsViewModel.getPeriodStart(startWeekOnMonday).time
    val periodTitle = when (statsUiState.timeFrame) {
        // A week is named by the medium-style date of its first day, e.g. the Monday when weeks
        // start on Monday.
        TimeFrame.WEEK -> "Week of " + DateFormat.getDateInstance(DateFormat.MEDIUM).format(periodStart)
        TimeFrame.MONTH -> SimpleDateFormat("MMMM yyyy").format(periodStart)
        TimeFrame.YEAR -> SimpleDateFormat("yyyy").format(periodStart)
    }
    val barColor = MaterialTheme.colorScheme.primary
    // remember keeps one scope object across recompositions, so the axis label lambdas get the
    // same instance each time.
    val categoryLabelScope = remember { object : AxisLabelScope<String> {} }
    val countLabelScope = remember { object : AxisLabelScope<Float> {} }

    Column(
        modifier = Modifier.padding(dimensionResource(R.dimen.padding_medium)),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Row(horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.padding_small))) {
            // There is one chip per TimeFrame entry, in declaration order, and the one matching
            // the current time frame is selected.
            TimeFrame.entries.forEach { timeFrame ->
                FilterChip(
                    selected = timeFrame == statsUiState.timeFrame,
                    onClick = { statsViewModel.updateTimeFrame(timeFrame) },
                    label = { Text(timeFrame.name.lowercase()) }
                )
            }
        }
        Row(verticalAlignment = Alignment.CenterVertically) {
            // A step of -1 moves the stored date back one period of the current time frame, and
            // the arrow's description names that frame.
            IconButton(onClick = { statsViewModel.changePeriod(-1) }) {
                Icon(painterResource(R.drawable.caret_left), "Previous ${statsUiState.timeFrame.name.lowercase()}")
            }
            Text(periodTitle, style = MaterialTheme.typography.titleMedium)
            IconButton(onClick = { statsViewModel.changePeriod(1) }) {
                Icon(painterResource(R.drawable.caret_right), "Next ${statsUiState.timeFrame.name.lowercase()}")
            }
        }
        // The y axis starts at 0 and reaches at least 1, so a period with no swipes, where every
        // count is 0, still gets the range 0..1 rather than 0..0.
        XYGraph(
            xAxisModel = CategoryAxisModel(categories),
            yAxisModel = FloatLinearAxisModel(0f..maxOf(swipeCounts.max(), 1f)),
            modifier = Modifier.fillMaxWidth(),
            xAxisLabels = { category: String ->
                `ComposableSingletons$StatsScreenKt`.categoryAxisLabel(categoryLabelScope, category)
            },
            xAxisTitle = `ComposableSingletons$StatsScreenKt`.emptyAxisTitle,
            yAxisLabels = { count: Float ->
                `ComposableSingletons$StatsScreenKt`.countAxisLabel(countLabelScope, count)
            },
            yAxisTitle = `ComposableSingletons$StatsScreenKt`.emptyAxisTitle,
        ) {
            // Each bar pairs categories[i] with swipeCounts[i]; both come from latestData, so they
            // line up.
            VerticalBarPlot(
                xData = categories,
                yData = swipeCounts,
                bar = { DefaultVerticalBar(barColor) }
            )
        }
    }
}
