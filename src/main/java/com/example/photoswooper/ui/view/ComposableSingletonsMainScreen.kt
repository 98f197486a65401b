/*
 * Holds four pieces of main-screen button content as lambdas stored in object properties, so each
 * is created once and every read returns that same instance. Three show a text label and one shows
 * a refresh icon. All four take a RowScope receiver, so they fit Row-based slots such as a
 * Material 3 Button's content.
 */
package com.example.photoswooper.ui.view

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.example.photoswooper.R

internal object `ComposableSingletons$MainScreenKt` {

  internal val fetchMoreLabel: @Composable RowScope.() -> Unit = {
    Text("Fetch more photos/videos")
  }

  internal val skipLabel: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.skip))
  }

  internal val permissionSettingsLabel: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.go_to_permission_settings))
  }

  /**
   * With a null content description, accessibility services skip this icon, so any spoken label
   * has to come from the content around it.
   */
  internal val refreshIcon: @Composable RowScope.() -> Unit = {
    Icon(
      painter = painterResource(R.drawable.arrows_clockwise),
      contentDescription = null,
      modifier = Modifier.size(dimensionResource(R.dimen.small_icon))
    )
  }
}
