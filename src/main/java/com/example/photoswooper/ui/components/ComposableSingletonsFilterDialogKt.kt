/*
 * Provides fixed composable lambdas for the filter dialog. They are sort and album reset icons,
 * album, storage and search icons, and cancel and confirm labels. Every icon is sized square by
 * the small_icon dimension rather than padded, so all of them occupy the same footprint. Each
 * lambda is a single shared val on this object, and all resources are read only when the lambda is
 * composed.
 */
package com.example.photoswooper.ui.components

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

internal object `ComposableSingletons$FilterDialogKt` {
  /**
   * Reuses the same undo drawable as the album reset icon, so only the content description tells
   * the two reset actions apart for accessibility.
   */
  val resetSortIcon: @Composable () -> Unit = { -> 
      Icon(
        painter = painterResource(
          id = R.drawable.undo
        ),
        contentDescription = "Reset sort field & direction to default",
        modifier = Modifier.size(
          size = dimensionResource(id = R.dimen.small_icon)
        )
      )
  }

  /**
   * A null content description marks this icon as decorative, so accessibility services skip it.
   * The storage and search icons below do the same.
   */
  val albumIcon: @Composable () -> Unit = { -> 
      Icon(
        painter = painterResource(
          id = R.drawable.books
        ),
        contentDescription = null,
        modifier = Modifier.size(
          size = dimensionResource(id = R.dimen.small_icon)
        )
      )
  }

  val resetAlbumIcon: @Composable () -> Unit = { -> 
      Icon(
        painter = painterResource(
          id = R.drawable.undo
        ),
        contentDescription = "Reset album filter to default",
        modifier = Modifier.size(
          size = dimensionResource(id = R.dimen.small_icon)
        )
      )
  }

  val storageIcon: @Composable () -> Unit = { -> 
      Icon(
        painter = painterResource(
          id = R.drawable.hard_drives
        ),
        contentDescription = null,
        modifier = Modifier.size(
          size = dimensionResource(id = R.dimen.small_icon)
        )
      )
  }

  val searchIcon: @Composable () -> Unit = { -> 
      Icon(
        painter = painterResource(
          id = R.drawable.magnifying_glass
        ),
        contentDescription = null,
        modifier = Modifier.size(
          size = dimensionResource(id = R.dimen.small_icon)
        )
      )
  }

  /**
   * The RowScope receiver lets this lambda fill slots typed as row content, such as button
   * content, while it emits only the cancel string.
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
