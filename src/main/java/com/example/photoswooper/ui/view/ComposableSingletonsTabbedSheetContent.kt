/*
 * Supplies the contents of three tabs (review, statistics and settings), each as a lambda with a
 * ColumnScope receiver. Because the icon is emitted first, it sits above its text label in a
 * column slot such as a Material 3 Tab's content.
 */
package com.example.photoswooper.ui.view

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.example.photoswooper.R

internal object `ComposableSingletons$TabbedSheetContentKt` {

  /**
   * Unlike the other icons in these files, each tab icon has its own content description alongside
   * the visible text, so accessibility services get a description for both the icon and the label.
   */
  internal val reviewTab: @Composable ColumnScope.() -> Unit = {
    Icon(
      painter = painterResource(R.drawable.check),
      contentDescription = stringResource(R.string.show_review),
      modifier = Modifier.size(dimensionResource(R.dimen.small_icon))
    )
    Text(stringResource(R.string.review))
  }

  internal val statsTab: @Composable ColumnScope.() -> Unit = {
    Icon(
      painter = painterResource(R.drawable.chart),
      contentDescription = stringResource(R.string.show_stats),
      modifier = Modifier.size(dimensionResource(R.dimen.small_icon))
    )
    Text(stringResource(R.string.statistics))
  }

  internal val settingsTab: @Composable ColumnScope.() -> Unit = {
    Icon(
      painter = painterResource(R.drawable.gear),
      contentDescription = stringResource(R.string.show_settings),
      modifier = Modifier.size(dimensionResource(R.dimen.small_icon))
    )
    Text(stringResource(R.string.settings))
  }
}
