/*
 * Provides the review screen's selection badge and two button labels as single lambda instances
 * held in an object. The badge takes an AnimatedVisibilityScope receiver, so it is written as the
 * content of an AnimatedVisibility, while the labels need a RowScope.
 */
package com.example.photoswooper.ui.view

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.example.photoswooper.R

internal object `ComposableSingletons$ReviewScreenKt` {

  /**
   * The badge's geometry comes from the modifier order. The background covers the padded area, so
   * the circle's diameter is small_icon plus twice padding_xsmall; for example, 20dp and 4dp give
   * 28dp. The 0.9 alpha lets a tenth of whatever lies beneath show through.
   */
  internal val selectedIcon: @Composable AnimatedVisibilityScope.() -> Unit = {
    Icon(
      painter = painterResource(R.drawable.check),
      contentDescription = stringResource(R.string.selected),
      modifier = Modifier
        .background(
          color = MaterialTheme.colorScheme.surfaceContainerHigh
            .copy(alpha = 0.9f),
          shape = CircleShape,
        )
        .padding(dimensionResource(R.dimen.padding_xsmall))
        .size(dimensionResource(R.dimen.small_icon)),
      tint = MaterialTheme.colorScheme.onSurface,
    )
  }

  internal val cancelLabel: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.cancel))
  }

  internal val confirmLabel: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.confirm))
  }
}
