/*
 * Gathers the preferences screen's fixed slot contents as lambdas created once inside an object:
 * labels, icons, and the excluded-folders title and description. Those typed RowScope.() -> Unit
 * need a Row receiver, such as a Button's content, while the plain () -> Unit ones fit slots that
 * supply no receiver. None of them takes parameters, and apart from the literal back label, their
 * text, images and sizes come from string, drawable and dimension resources.
 */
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

internal object `ComposableSingletons$PreferencesScreenKt` {

  internal val backLabel: @Composable () -> Unit = {
    Text(text = "Back")
  }

  /**
   * The positional arguments are the painter and a null content description. With no modifier, the
   * icon uses Icon's default size, unlike the folder icons below, which are sized to xsmall_icon.
   */
  internal val backIcon: @Composable () -> Unit = {
    Icon(
      painterResource(R.drawable.arrow_left),
      null,
    )
  }

  internal val caretRightIcon: @Composable () -> Unit = {
    Icon(
      painterResource(R.drawable.caret_right),
      null,
    )
  }

  /**
   * The icon is placed before the text, so the start padding on the text is what separates the
   * two. Putting the icon after the text would put that gap on the outer side instead.
   */
  internal val dismissLabel: @Composable RowScope.() -> Unit = {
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

  internal val cancelLabel: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.cancel))
  }

  internal val confirmLabel: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.confirm))
  }

  internal val restartLaterLabel: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.restart_later))
  }

  internal val restartNowLabel: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.restart_now))
  }

  /**
   * This icon shares the xsmall_icon size with removeFolderIcon, addFolderIcon and dismissLabel's
   * icon, so changing that dimension resizes all four.
   */
  internal val folderIcon: @Composable () -> Unit = {
    Icon(
      painter = painterResource(R.drawable.folder),
      contentDescription = null,
      modifier = Modifier.size(dimensionResource(R.dimen.xsmall_icon))
    )
  }

  internal val removeFolderIcon: @Composable () -> Unit = {
    Icon(
      painter = painterResource(R.drawable.x),
      contentDescription = null,
      modifier = Modifier.size(dimensionResource(R.dimen.xsmall_icon))
    )
  }

  internal val addFolderLabel: @Composable () -> Unit = {
    Text(stringResource(R.string.add_folder))
  }

  internal val addFolderIcon: @Composable () -> Unit = {
    Icon(
      painter = painterResource(R.drawable.folder_plus),
      contentDescription = null,
      modifier = Modifier.size(dimensionResource(R.dimen.xsmall_icon))
    )
  }

  /**
   * It shows the same string as cancelLabel but is a separate instance, so either can be changed
   * without affecting the other.
   */
  internal val excludedFoldersCancelLabel: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.cancel))
  }

  internal val applyLabel: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.apply))
  }

  internal val excludedFoldersTitle: @Composable () -> Unit = {
    Text(stringResource(R.string.excluded_folders_title))
  }

  /**
   * Arrangement.spacedBy puts padding_small only between children, so with the single Text it adds
   * no gap. Any further paragraphs placed inside would be spaced by it.
   */
  internal val excludedFoldersDescription: @Composable () -> Unit = {
    Column(
      verticalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.padding_small)),
      horizontalAlignment = Alignment.Start,
    ) {
      Text(stringResource(R.string.excluded_folders_desc))
    }
  }

  internal val excludedFoldersIcon: @Composable () -> Unit = {
    Icon(painterResource(R.drawable.folder_dashed), null)
  }

  /**
   * Unlike dismissLabel, this label sizes its icon at small_icon rather than xsmall_icon. The text
   * keeps the same padding_small start gap from the icon.
   */
  internal val manageFoldersLabel: @Composable RowScope.() -> Unit = {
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

  internal val continueSwipingLabel: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.continue_swiping))
  }

  internal val fetchNewPhotosLabel: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.fetch_new_photos))
  }
}
