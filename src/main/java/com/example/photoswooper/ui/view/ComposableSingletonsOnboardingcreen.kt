/*
 * Keeps two onboarding button contents as single lambda instances in an object, each with a
 * RowScope receiver for Row-based slots such as a Button's content.
 */
package com.example.photoswooper.ui.view

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.example.photoswooper.R

internal object `ComposableSingletons$OnboardingcreenKt` {

  internal val skipTutorialLabel: @Composable RowScope.() -> Unit = {
    Text(text = "Skip tutorial")
  }

  /**
   * The text comes first and the caret icon follows. The end padding on the text is the only gap
   * between them, and because the icon's description is null, the text is the only accessible
   * label.
   */
  internal val startTutorialLabel: @Composable RowScope.() -> Unit = {
    Text(
      text = stringResource(R.string.start_tutorial),
      modifier = Modifier
        .padding(end = dimensionResource(R.dimen.padding_xsmall))
    )
    Icon(
      painter = painterResource(R.drawable.caret_right),
      contentDescription = null,
      modifier = Modifier
        .size(dimensionResource(R.dimen.small_icon))
    )
  }
}
