/*
 * Supplies fixed composable lambdas for a snooze prompt: a title, a "Days" suffix, and cancel and
 * confirm labels. The title and suffix are literal strings, while the two labels come from string
 * resources.
 */
package com.example.photoswooper.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.example.photoswooper.R

internal object `ComposableSingletons$FloatingActionsRowKt` {
  val snoozeTitle: @Composable () -> Unit = { -> 
      Text(text = "Snooze photos/videos for:")
  }

  val daysSuffix: @Composable () -> Unit = { -> 
      Text(text = "Days")
  }

  /**
   * The RowScope receiver matches slots that expect row content. The label is identical to the
   * filter dialog's, but it is a separate instance.
   */
  val cancelLabel: @Composable RowScope.() -> Unit = { -> 
      Text(
        text = stringResource(
          id = R.string.cancel
        )
      )
  }

  val confirmLabel: @Composable RowScope.() -> Unit = { -> 
      Text(
        text = stringResource(
          id = R.string.confirm
        )
      )
  }
}
