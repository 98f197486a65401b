/*
 * Provides two fixed hint texts that are shown while media is dragged: one for keeping and one for
 * marking for deletion. Their AnimatedVisibilityScope receiver means they can only be used as
 * AnimatedVisibility content, which animates their appearance.
 */
package com.example.photoswooper.ui.components

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

internal object `ComposableSingletons$SwipeableMediaWithIndicatorIconsKt` {
  /**
   * widthIn(max = 96.dp) wraps the text onto further lines instead of widening it. The primary
   * colour sets it apart from the error-coloured delete hint.
   */
  val keepHint: @Composable AnimatedVisibilityScope.() -> Unit = { -> 
      Text(
        text = "Release to keep",
        modifier = Modifier.widthIn(
          max = 96.dp
        ),
        color = MaterialTheme.colorScheme.primary,
        textAlign = TextAlign.Center,
        style = MaterialTheme.typography.labelMedium
      )
  }

  val deleteHint: @Composable AnimatedVisibilityScope.() -> Unit = { -> 
      Text(
        text = "Release to mark for deletion",
        modifier = Modifier.widthIn(
          max = 96.dp
        ),
        color = MaterialTheme.colorScheme.error,
        textAlign = TextAlign.Center,
        style = MaterialTheme.typography.labelMedium
      )
  }
}
