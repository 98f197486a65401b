/*
 * Holds the label and title contents for a koalaplot chart's axes as single lambda instances, one
 * for string categories and one for float counts.
 */
package com.example.photoswooper.ui.view

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import io.github.koalaplot.core.xygraph.AxisLabelScope

internal object `ComposableSingletons$StatsScreenKt` {

  internal val categoryAxisLabel: @Composable AxisLabelScope<String>.(String) -> Unit = { it: String ->
    Text(
      text = it,
      style = MaterialTheme.typography.labelMedium,
    )
  }

  internal val emptyAxisTitle: @Composable () -> Unit = {}

  /**
   * The float goes through toString, so whole counts show with a decimal; for example, 3f renders
   * as "3.0".
   */
  internal val countAxisLabel: @Composable AxisLabelScope<Float>.(Float) -> Unit = { it: Float ->
    Text(
      text = it.toString(),
      style = MaterialTheme.typography.labelMedium,
    )
  }
}
