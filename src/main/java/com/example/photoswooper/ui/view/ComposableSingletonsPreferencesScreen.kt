package com.example.photoswooper.ui.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.example.photoswooper.R

/**
 * These values read only resources and theme state, so each single instance can be shared wherever
 * it is used.
 */
internal object `ComposableSingletons$PreferencesScreenKt` {

  internal val `lambda$_194520094`: @Composable () -> Unit = {
    Text(text = "Back")
  }

  /**
   * Without a description, these stand-alone arrow and caret icons are not announced by screen
   * readers.
   */
  internal val `lambda$_1681749018`: @Composable () -> Unit = {
    Icon(
      painterResource(R.drawable.arrow_left),
      null,
    )
  }

  internal val `lambda$_300129433`: @Composable () -> Unit = {
    Icon(
      painterResource(R.drawable.caret_right),
      null,
    )
  }

  /**
   * Start padding on the text puts padding_small between the icon and its label. Moving it to the
   * icon would place the gap on the wrong side.
   */
  internal val `lambda$_307334434`: @Composable RowScope.() -> Unit = {
    Icon(
      painter = painterResource(R.drawable.x),
      contentDescription = null,
      modifier = Modifier.size(dimensionResource(R.dimen.xsmall_icon))
    )
    Text(
      text = stringResource(R.string.dismiss),
      modifier = Modifier.padding(start = dimensionResource(R.dimen.padding_small))
    )
  }

  internal val `lambda$_508908032`: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.cancel))
  }

  internal val `lambda$1795508674`: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.confirm))
  }

  internal val `lambda$56653433`: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.restart_later))
  }

  internal val `lambda$_690612617`: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.restart_now))
  }

  internal val `lambda$1970934465`: @Composable () -> Unit = {
    Icon(
      painter = painterResource(R.drawable.folder),
      contentDescription = null,
      modifier = Modifier.size(dimensionResource(R.dimen.xsmall_icon))
    )
  }

  internal val `lambda$2135741635`: @Composable () -> Unit = {
    Icon(
      painter = painterResource(R.drawable.x),
      contentDescription = null,
      modifier = Modifier.size(dimensionResource(R.dimen.xsmall_icon))
    )
  }

  internal val `lambda$_1675783098`: @Composable () -> Unit = {
    Text(stringResource(R.string.add_folder))
  }

  internal val `lambda$1372877283`: @Composable () -> Unit = {
    Icon(
      painter = painterResource(R.drawable.folder_plus),
      contentDescription = null,
      modifier = Modifier.size(dimensionResource(R.dimen.xsmall_icon))
    )
  }

  internal val `lambda$1108364001`: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.cancel))
  }

  internal val `lambda$_1703931229`: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.apply))
  }

  internal val `lambda$_1627914166`: @Composable () -> Unit = {
    Text(stringResource(R.string.excluded_folders_title))
  }

  /**
   * spacedBy adds the gap only between children. With the single Text below, no spacing appears
   * until a second child is added.
   */
  internal val `lambda$1488056295`: @Composable () -> Unit = {
    Column(
      verticalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.padding_small)),
      horizontalAlignment = Alignment.Start,
    ) {
      Text(stringResource(R.string.excluded_folders_desc))
    }
  }

  internal val `lambda$1095057350`: @Composable () -> Unit = {
    Icon(painterResource(R.drawable.folder_dashed), null)
  }

  /**
   * This uses the same icon-then-label layout as the dismiss row, but the icon is small_icon
   * instead of xsmall_icon.
   */
  internal val `lambda$_1106788749`: @Composable RowScope.() -> Unit = {
    Icon(
      painter = painterResource(R.drawable.folder),
      contentDescription = null,
      modifier = Modifier.size(dimensionResource(R.dimen.small_icon))
    )
    Text(
      text = stringResource(R.string.manage),
      modifier = Modifier.padding(start = dimensionResource(R.dimen.padding_small))
    )
  }

  internal val `lambda$_1590714443`: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.continue_swiping))
  }

  internal val `lambda$_864263757`: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.fetch_new_photos))
  }
}
