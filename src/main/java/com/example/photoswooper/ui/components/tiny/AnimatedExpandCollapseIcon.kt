package com.example.photoswooper.ui.components.tiny

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.res.painterResource
import com.example.photoswooper.R

/**
 * A caret that points down while expanded is true and turns to point up otherwise.
 */
@Composable
fun AnimatedExpandCollapseIcon(expanded: Boolean, contentDescription: String?, modifier: Modifier = Modifier) {
    val rotation by animateFloatAsState(if (expanded) 0f else 180f, label = "expandCollapseIconRotation")
    Icon(
        painter = painterResource(R.drawable.caret_down),
        contentDescription = contentDescription,
        modifier = modifier.rotate(rotation)
    )
}
