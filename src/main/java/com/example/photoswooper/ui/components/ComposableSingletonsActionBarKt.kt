/*
 * Supplies two fixed composable lambdas for an action bar: an undo icon and a funnel-shaped filter
 * icon. Each lambda is a val on a singleton object, so every reader gets the same instance. The
 * drawable and the padding are looked up from resources when the lambda is composed.
 */
package com.example.photoswooper.ui.components

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import com.example.photoswooper.R

internal object `ComposableSingletons$ActionBarKt` {
  /**
   * Unlike a decorative icon, this one has a content description, so accessibility services
   * announce it. padding_small is applied on all four sides.
   */
  val undoIcon: @Composable () -> Unit = { -> 
      Icon(
        painter = painterResource(
          id = R.drawable.undo
        ),
        contentDescription = "Undo deletion",
        modifier = Modifier.padding(
          all = dimensionResource(id = R.dimen.padding_small)
        )
      )
  }

  val filterIcon: @Composable () -> Unit = { -> 
      Icon(
        painter = painterResource(
          id = R.drawable.funnel
        ),
        contentDescription = "Filter/sort the photos & videos",
        modifier = Modifier.padding(
          all = dimensionResource(id = R.dimen.padding_small)
        )
      )
  }
}
