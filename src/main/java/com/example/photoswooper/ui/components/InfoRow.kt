/*
 * Shows an information panel for the current media item: its title, an optional description, and
 * five labelled facts (date, size, location, album, resolution) that are built as InfoData entries
 * and each drawn by Info. Two preferences read from the data store drive the layout. When the info
 * row is collapsed, all five facts sit in one horizontally scrollable row. When it is expanded,
 * the first three stay in that row, the last two move to a second row below, and the title may
 * wrap to two lines. The toggle button changes the stored flag through the view model, so the
 * preference, not local state, decides the layout. A reduce-animations preference sets the spring
 * stiffness of these transitions to 0 instead of the default spec's value.
 */
package com.example.photoswooper.ui.components

import android.os.Build
import android.text.format.Formatter
import android.view.HapticFeedbackConstants
import android.widget.Toast
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandHorizontally
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.spring
import androidx.compose.animation.shrinkHorizontally
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.example.photoswooper.R
import com.example.photoswooper.dataStore
import com.example.photoswooper.data.BooleanPreference
import com.example.photoswooper.data.models.Media
import com.example.photoswooper.ui.components.tiny.AnimatedExpandCollapseIcon
import com.example.photoswooper.ui.viewmodels.MainViewModel
import com.example.photoswooper.ui.viewmodels.defaultEntryAnimationSpec
import com.example.photoswooper.utils.DataStoreInterface

@Composable
fun InfoRow(
    viewModel: MainViewModel,
    currentMedia: Media?,
    modifier: Modifier = Modifier
) {
    val context = LocalContext.current
    val view = LocalView.current
    // Both flows start from false, so until the stored values arrive the panel renders collapsed
    // and uses the normal animation stiffness.
    val reduceAnimations = DataStoreInterface(context.dataStore)
        .getBooleanSettingValue(BooleanPreference.REDUCE_ANIMATIONS.setting).collectAsState(initial = false)
    val infoRowExpanded = DataStoreInterface(context.dataStore)
        .getBooleanSettingValue(BooleanPreference.INFO_ROW_EXPANDED.setting).collectAsState(initial = false)

    // Order here decides placement: indices 0..2 always stay in the first row, and indices 3
    // onward are the group that moves between rows. An entry appended after index 2 joins the
    // moving group. Size falls back to 0 bytes when there is no media, so it shows a formatted
    // zero rather than "-".
    val datas: Array<InfoData> = arrayOf(
        InfoData(
            "Date",
            R.drawable.calendar,
            currentMedia?.formattedDate,
        ),
        InfoData(
            "Size",
            R.drawable.hard_drives,
            Formatter.formatShortFileSize(
                context,
                currentMedia?.size ?: 0L
            ),
        ),
        InfoData(
            "Location",
            R.drawable.map,
            currentMedia?.formattedLocation,
        ) {
            // currentMedia may be null here, but Info only makes a value clickable when the value
            // is non-null, so this runs only when a formatted location exists.
            viewModel.openLocationInMapsApp(
                currentMedia
            )
        },
        InfoData(
            "Album",
            R.drawable.books,
            currentMedia?.album
        ) {
            // Shows the folder part of the path. It keeps the text after the last "0/" and before
            // the last "/". For example, "/storage/emulated/0/DCIM/Camera/a.jpg" becomes
            // "DCIM/Camera/a.jpg", then "DCIM/Camera", and is shown as "/DCIM/Camera".
            if (currentMedia?.filePath != null)
                Toast.makeText(
                    context,
                    "/" + currentMedia.filePath.substringAfterLast("0/").substringBeforeLast("/"),
                    Toast.LENGTH_LONG
                ).show()
        },
        InfoData(
            "Resolution",
            R.drawable.frame_corners,
            currentMedia?.resolution
        )
    )

    Box(
        modifier = modifier
            .pointerInput(null) { },
        contentAlignment = Alignment.TopStart
    ) {
        IconButton(
            onClick = {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    // The press is about to flip the flag, so the feedback is TOGGLE_OFF while the
                    // row is expanded and TOGGLE_ON while it is collapsed. These constants need
                    // API 34, which is why the SDK check guards the call.
                    view.performHapticFeedback(if (infoRowExpanded.value) HapticFeedbackConstants.TOGGLE_OFF else HapticFeedbackConstants.TOGGLE_ON)
                }
                viewModel.toggleInfoRowExpanded()
            },
            modifier = Modifier.align(Alignment.TopEnd)
        )
        {
            // The icon receives the inverse of the stored flag.
            AnimatedExpandCollapseIcon(expanded = !infoRowExpanded.value, contentDescription = null)
        }
        Column(
            modifier = Modifier
                .padding(horizontal = dimensionResource(R.dimen.padding_medium))
                .fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Falls back to the placeholder "Title" when there is no media. Once expanded, up to
            // two lines are allowed before ellipsis.
            Text(
                currentMedia?.title ?: "Title",
                modifier = Modifier.padding(
                    start = dimensionResource(R.dimen.padding_medium),
                    top = dimensionResource(R.dimen.padding_medium),
                    end = dimensionResource(R.dimen.padding_medium),
                    bottom = dimensionResource(R.dimen.padding_small)
                ),
                style = MaterialTheme.typography.titleMedium,
                overflow = TextOverflow.Ellipsis,
                maxLines = if (infoRowExpanded.value) 2 else 1,
            )
            // The description Text is left out entirely when the media has none, so no empty
            // padding is added.
            currentMedia?.description?.let {
                Text(
                    text = it,
                    modifier = Modifier.padding(
                        horizontal = dimensionResource(R.dimen.padding_medium),
                    ),
                    style = MaterialTheme.typography.bodyMedium,
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 3,
                )
            }
            // Horizontal scrolling lets the collapsed row, which holds all five entries, overflow
            // the panel's width.
            Row(
                modifier = Modifier
                    .horizontalScroll(rememberScrollState())
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // sliceArray(0..2) needs the array to hold at least three entries.
                datas.sliceArray(0..2).forEach { data ->
                    Info(
                        title = data.title,
                        icon = painterResource(data.iconPainterId),
                        value = data.value,
                        data.action
                    )
                }
                // This is visible only while collapsed, showing the tail entries inline at the end
                // of the first row. It runs at the same time as the vertical block below, so on a
                // toggle the last entries appear to move between rows. On exit, the fade uses a
                // very stiff spring (10,000), so the entries vanish almost at once while the width
                // is still shrinking toward the end.
                AnimatedVisibility(
                    visible = !infoRowExpanded.value,
                    enter =
                    expandHorizontally(
                        animationSpec = spring(
                            dampingRatio = defaultEntryAnimationSpec.dampingRatio,
                            stiffness = if (reduceAnimations.value) 0f else defaultEntryAnimationSpec.stiffness
                        ),
                        expandFrom = Alignment.Start
                    ).plus(fadeIn()),
                    exit = shrinkHorizontally(
                        animationSpec = spring(
                            dampingRatio = defaultEntryAnimationSpec.dampingRatio,
                            stiffness = if (reduceAnimations.value) 0f else defaultEntryAnimationSpec.stiffness
                        ),
                        shrinkTowards = Alignment.End
                    ).plus(fadeOut(animationSpec = spring(stiffness = 10_000f)))
                ) {
                    // Wrapping the tail entries in their own Row lets them expand and shrink as a
                    // single unit.
                    Row(
                        horizontalArrangement = Arrangement.SpaceEvenly,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // This slice must match the one in the expanded row. If they differed,
                        // entries would be duplicated or missing when switching between the two
                        // layouts.
                        datas.sliceArray(3..datas.lastIndex).forEach { data ->
                            Info(
                                title = data.title,
                                icon = painterResource(data.iconPainterId),
                                value = data.value,
                                data.action
                            )
                        }
                    }
                }
            }
            // This is visible only while expanded. Its exit uses Spring.StiffnessLow instead of
            // the default spec's stiffness, so collapsing shrinks on that slower spring unless
            // animations are reduced.
            AnimatedVisibility(
                visible = infoRowExpanded.value,
                enter =
                expandVertically(
                    animationSpec = spring(
                        dampingRatio = defaultEntryAnimationSpec.dampingRatio,
                        stiffness = if (reduceAnimations.value) 0f else defaultEntryAnimationSpec.stiffness
                    )
                ).plus(fadeIn()),
                exit = shrinkVertically(
                    animationSpec = spring(
                        dampingRatio = defaultEntryAnimationSpec.dampingRatio,
                        stiffness = if (reduceAnimations.value) 0f else Spring.StiffnessLow
                    )
                ).plus(fadeOut())
            ) {
                // fillMaxWidth spreads the moved entries across the full panel width beneath the
                // first row.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceEvenly,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    datas.sliceArray(3..datas.lastIndex).forEach { data ->
                        Info(
                            title = data.title,
                            icon = painterResource(data.iconPainterId),
                            value = data.value,
                            data.action
                        )
                    }
                }
            }
        }
    }
}

/**
 * Draws one fact as a small icon and bold title on one line, with the value below it.
 */
@Composable
fun Info(
    title: String,
    icon: Painter,
    value: String?,
    action: (() -> Unit)?,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier.padding(dimensionResource(R.dimen.padding_small)),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                painter = icon,
                contentDescription = null,
                modifier = Modifier
                    .padding(end = dimensionResource(R.dimen.padding_xsmall))
                    .size(16.dp)
            )
            Text(
                text = title,
                style = MaterialTheme.typography.titleMedium,
                fontWeight = FontWeight.Bold
            )
        }
        // A null value shows "-". The value is clickable and underlined only when both the action
        // and the value are non-null, so Date, Size and Resolution are never tappable, while
        // Location and Album are tappable only when they have a value. MiddleEllipsis keeps both
        // ends of a long value visible on its single line.
        Text(
            text = value?: "-",
            modifier =
                if (action == null || value == null) Modifier
                else Modifier.clickable { action() },
            style = MaterialTheme.typography.bodyMedium,
            textDecoration =
                if (action != null && value != null)
                    TextDecoration.Underline
                else TextDecoration.None,
            overflow = TextOverflow.MiddleEllipsis,
            maxLines = 1,
        )
    }
}

/**
 * One entry of the info row: its title and icon, the value shown (null shows "-"), and what
 * tapping the value does, if anything.
 */
class InfoData(
    val title: String,
    val iconPainterId: Int,
    val value: String?,
    val action: (() -> Unit)? = null,
)
