package com.example.photoswooper.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.example.photoswooper.R

internal object `ComposableSingletons$FloatingActionsRowKt` {
  /**
   * The title and unit labels use fixed English text, while the button labels below come from
   * string resources.
   */
  val `lambda$279867519`: @Composable () -> Unit = { -> 
      Text(text = "Snooze photos/videos for:")
  }

  val `lambda$1555595885`: @Composable () -> Unit = { -> 
      Text(text = "Days")
  }

  /**
   * Needs a RowScope, so it fits a button content slot.
   */
  val `lambda$163414341`: @Composable RowScope.() -> Unit = { -> 
      Text(
        text = stringResource(
          id = R.string.cancel
        )
      )
  }

  val `lambda$1555895363`: @Composable RowScope.() -> Unit = { -> 
      Text(
        text = stringResource(
          id = R.string.confirm
        )
      )
  }
}
