/*
 * Builds the review screen, where media that already has a status can be browsed by status,
 * selected, set back to unset, or deleted. The media list and the set marked for deletion come
 * from MainViewModel. The status filter and the selection live in a ReviewViewModel, whose state
 * is copied into a rememberSaveable holder. Tapping a grid tile plays a haptic, toggles the tile's
 * selection and animates its scale. The selection action bar and the delete button slide or fade
 * in through AnimatedVisibility, depending on selection mode and filter. Deletion goes straight to
 * MainViewModel on newer Android versions, and through ConfirmDeletionDialog up to Android 10.
 */
package com.example.photoswooper.ui.view

import android.os.Build
import android.view.HapticFeedbackConstants
import android.view.View
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.spring
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.staggeredgrid.LazyVerticalStaggeredGrid
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridCells
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridItemSpan
import androidx.compose.foundation.lazy.staggeredgrid.items
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.dropShadow
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.shadow.Shadow
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.toSize
import androidx.compose.ui.window.Dialog
import coil3.compose.rememberAsyncImagePainter
import com.example.photoswooper.R
import com.example.photoswooper.data.BooleanPreference
import com.example.photoswooper.data.models.Media
import com.example.photoswooper.data.models.MediaStatus
import com.example.photoswooper.data.models.MediaType
import com.example.photoswooper.data.uistates.ReviewUiState
import com.example.photoswooper.dataStore
import com.example.photoswooper.ui.components.DropdownFilterChip
import com.example.photoswooper.ui.components.FloatingAction
import com.example.photoswooper.ui.viewmodels.MainViewModel
import com.example.photoswooper.ui.viewmodels.ReviewViewModel
import com.example.photoswooper.utils.DataStoreInterface
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
fun ReviewScreen(mainViewModel: MainViewModel) {
    val context = LocalContext.current
    val view = LocalView.current
    val density = LocalDensity.current

    // Starts as false until the data store emits, so the first frame always uses the full slide
    // animations even when the setting is on.
    val reduceAnimations by DataStoreInterface(context.dataStore)
        .getBooleanSettingValue(BooleanPreference.REDUCE_ANIMATIONS.setting)
        .collectAsState(initial = false)

    // The saveable holder seeds the view model, and the lambda writes each state the view model
    // hands back into it. Because of this, a restored screen rebuilds the view model from the last
    // state it reported, not from a fresh ReviewUiState.
    var reviewUiState = rememberSaveable { mutableStateOf(ReviewUiState()) }

    // Uses plain remember, so a recreated composition builds a new view model from whatever
    // reviewUiState held at that moment.
    val reviewViewModel = remember {
        ReviewViewModel(reviewUiState.value) { newState -> reviewUiState.value = newState }
    }

    val reviewState by reviewViewModel.uiState.collectAsState()
    val mainViewModelState by mainViewModel.uiState.collectAsState()
    val mediaItems = mainViewModelState.mediaItems
    // Only items whose status equals the chosen filter reach the grid. For example, with the
    // filter on KEEP and items [KEEP, DELETE, KEEP], two tiles are shown.
    val filteredMedia = mediaItems.filter { it.status == reviewState.currentStatusFilter }
    // Measured size of the delete button, in dp, written by its onGloballyPositioned callback. It
    // stays 0 by 0 until the button has been placed once.
    var fabDeleteSize by remember { mutableStateOf(DpSize(0.dp, 0.dp)) }
    // Held as a MutableState and read through .value. The dialog's dismiss callback is the only
    // place that sets it back to false.
    var showConfirmDeletionDialog = remember { mutableStateOf(false) }

    // Haptic feedback matching whether the item is currently selected
    fun performSelectItemHapticFeedback(mediaItem: Media) {
        // The check runs before the selection is toggled, so a selected item gets TOGGLE_OFF
        // because it is about to be deselected. TOGGLE_ON and TOGGLE_OFF need API 34, so older
        // versions fall back to a plain CLOCK_TICK.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            if (reviewState.selectedMedia.contains(mediaItem))
                view.performHapticFeedback(HapticFeedbackConstants.TOGGLE_OFF)
            else view.performHapticFeedback(HapticFeedbackConstants.TOGGLE_ON)
        } else {
            view.performHapticFeedback(HapticFeedbackConstants.CLOCK_TICK)
        }
    }

    // Confirming runs deleteMarkedMedia, and the dialog then calls the dismiss lambda, which hides
    // it. The count shown is read from mediaToDelete at each recomposition.
    if (showConfirmDeletionDialog.value) {
        ConfirmDeletionDialog(
            mainViewModel.mediaToDelete.size,
            { mainViewModel.deleteMarkedMedia() }
        ) { showConfirmDeletionDialog.value = false }
    }

    // The review UI appears only if at least one item has a status other than UNSET. If every item
    // is UNSET, or the list is empty, the info column in the else branch is shown instead.
    if (mediaItems.any { it.status != MediaStatus.UNSET }) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
            modifier = Modifier
                .padding(top = dimensionResource(id = R.dimen.padding_small))
                .fillMaxSize()
        ) {
            Text("Status", style = MaterialTheme.typography.labelLarge)

            // UNSET and HIDE are never offered as filters. Every other MediaStatus entry becomes a
            // chip option.
            val statuses = MediaStatus.entries.minus(setOf(MediaStatus.UNSET, MediaStatus.HIDE))

            // Options are shown as the lowercased toString of each status. The selection handler
            // turns them back with uppercase and valueOf, e.g. "keep" becomes KEEP. The round trip
            // only works while toString returns the enum name, and valueOf throws on a string that
            // matches no entry.
            DropdownFilterChip(
                selectionIcon = painterResource(id = reviewState.currentStatusFilter.iconDrawableId),
                selectedOption = reviewState.currentStatusFilter.toString().lowercase(),
                iconContentDescription = "Statuses of the media to show",
                options = statuses.map { it.toString().lowercase() }.toTypedArray(),
                optionIcons = statuses.map { painterResource(it.iconDrawableId) }.toTypedArray(),
                onSelectionChanged = { option ->
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        // CONFIRM needs API 30, so older devices change the filter without
                        // haptics.
                        view.performHapticFeedback(HapticFeedbackConstants.CONFIRM)
                    }
                    reviewViewModel.updateCurrentStatusFilter(MediaStatus.valueOf(option.uppercase()))
                },
                modifier = Modifier.padding(bottom = dimensionResource(id = R.dimen.padding_small))
            )

            Box(modifier = Modifier.fillMaxSize()) {
                // Keying on the whole list discards the grid and every item's remembered
                // Animatable and coroutine scope whenever mediaItems changes, so all tiles come
                // back at the scale of their current selection.
                key(mediaItems) {
                    LazyVerticalStaggeredGrid(
                        columns = StaggeredGridCells.Fixed(3),
                    ) {
                        // Tiles are not given explicit keys, so they are matched by position
                        // inside the filtered list.
                        items(filteredMedia) { mediaItem ->
                            val coroutineScope = rememberCoroutineScope()
                            // Starts at the scale of the tile's current selection each time the
                            // tile is created.
                            val imageScale = remember {
                                Animatable(if (reviewState.selectedMedia.contains(mediaItem)) 0.9f else 1f)
                            }

                            // Shrinks selected items slightly and restores deselected ones
                            fun animateImageSelect() {
                                coroutineScope.launch {
                                    val newScale =
                                        if (reviewState.selectedMedia.contains(mediaItem)) 0.9f else 1f
                                    imageScale.animateTo(
                                        newScale,
                                        spring(
                                            stiffness = Spring.StiffnessMedium,
                                            dampingRatio = 0.5f,
                                        )
                                    )
                                }
                            }

                            // The scale is read inside the graphicsLayer block, so each animation
                            // frame only changes the layer and does not recompose the tile. The
                            // 4dp padding comes before the layer, so it sits outside the scaled
                            // area.
                            Image(
                                painter = painterForMedia(mediaItem),
                                contentDescription = null,
                                contentScale = ContentScale.Crop,
                                modifier = Modifier
                                    .padding(4.dp)
                                    .graphicsLayer {
                                        scaleX = imageScale.value
                                        scaleY = imageScale.value
                                    }
                                    .clickable {
                                        // The order matters. The haptic reads the selection before
                                        // the toggle changes it, and the scale animation runs
                                        // after the toggle so it can pick up the new selection.
                                        performSelectItemHapticFeedback(mediaItem)
                                        reviewViewModel.toggleMediaItemSelected(mediaItem, false)
                                        animateImageSelect()
                                    }
                            )
                        }
                        // A trailing full-width spacer lets the last row scroll clear of the
                        // floating delete button. fabDeleteSize is the button's measured size, so
                        // with a 56dp button the gap is 88dp. Before the button is ever placed it
                        // is 0dp, giving 32dp.
                        item(span = StaggeredGridItemSpan.FullLine) {
                            Spacer(
                                modifier = Modifier.height(fabDeleteSize.height + 32.dp)
                            )
                        }
                    }
                }
                // This is true exactly when filteredMedia is empty, because every element already
                // matches the filter. Any status other than DELETE and KEEP falls to the snoozed
                // message.
                if (!filteredMedia.any { it.status == reviewState.currentStatusFilter }) {
                    Text(
                        text = when (reviewState.currentStatusFilter) {
                            MediaStatus.DELETE -> stringResource(R.string.no_deleted_photos)
                            MediaStatus.KEEP -> stringResource(R.string.no_kept_photos)
                            else -> stringResource(R.string.no_snoozed_photos)
                        },
                        modifier = Modifier
                            .padding(dimensionResource(R.dimen.padding_medium))
                            .fillMaxSize(),
                        style = MaterialTheme.typography.bodyLarge,
                        textAlign = TextAlign.Center
                    )
                }

                // With reduced animations the action bar only fades. Otherwise it springs up from
                // an offset of twice its own height, e.g. a 100px bar starts 200px below its final
                // place, so it begins fully off its slot.
                val slideFromBottomEnterTransition = if (reduceAnimations) {
                    fadeIn()
                } else {
                    slideInVertically(
                        spring(
                            stiffness = Spring.StiffnessMediumLow,
                            dampingRatio = 0.75f,
                        )
                    ) { it * 2 }
                }

                val slideFromBottomExitTransition = if (reduceAnimations) {
                    fadeOut()
                } else {
                    slideOutVertically(
                        spring(
                            stiffness = Spring.StiffnessMediumLow,
                            dampingRatio = 0.75f
                        )
                    ) { it * 2 }
                }

                // The bar is shown only while selection mode is on. It fills the box and is pinned
                // to the bottom start, with a wide, soft drop shadow behind the row of actions.
                androidx.compose.animation.AnimatedVisibility(
                    visible = reviewState.mediaSelectionEnabled,
                    modifier = Modifier
                        .fillMaxSize()
                        .align(Alignment.BottomStart),
                    enter = slideFromBottomEnterTransition,
                    exit = slideFromBottomExitTransition,
                    label = "Review screen actions"
                ) {
                    Box(
                        contentAlignment = Alignment.BottomStart
                    ) {
                        Row(
                            modifier = Modifier
                                .dropShadow(
                                    shape = MaterialTheme.shapes.medium,
                                    shadow = Shadow(
                                        radius = 128.dp,
                                        alpha = 0.60f
                                    )
                                )
                                .padding(dimensionResource(R.dimen.padding_medium)),
                            verticalAlignment = Alignment.Top,
                            horizontalArrangement = Arrangement.Start
                        ) {
                            FloatingAction(
                                iconDrawableId = R.drawable.x,
                                label = stringResource(R.string.cancel),
                                contentDescription = stringResource(R.string.cancel_selection),
                                onClick = {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                        view.performHapticFeedback(HapticFeedbackConstants.CONFIRM)
                                    }
                                    reviewViewModel.cancelSelection()
                                },
                            )
                            // Select-all walks only the items in the current filter and passes
                            // true to the toggle, unlike a tile tap, which passes false. Items
                            // under other statuses are left alone.
                            FloatingAction(
                                iconDrawableId = R.drawable.selection_all,
                                label = stringResource(R.string.select_all),
                                contentDescription = null,
                                onClick = {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                        view.performHapticFeedback(HapticFeedbackConstants.CONFIRM)
                                    }

                                    for (mediaItem in filteredMedia) {
                                        reviewViewModel.toggleMediaItemSelected(
                                            mediaItem,
                                            true
                                        )
                                    }
                                }
                            )
                            FloatingAction(
                                iconDrawableId = R.drawable.undo,
                                label = stringResource(R.string.unswipe),
                                contentDescription = stringResource(R.string.unswipe_selected_photos),
                                onClick = {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                        view.performHapticFeedback(HapticFeedbackConstants.CONFIRM)
                                    }

                                    reviewViewModel.markSelectedItemsAsUnset {
                                        selectedMediaItem -> mainViewModel.markItem(
                                            MediaStatus.UNSET, mainViewModelState.mediaItems.indexOf(selectedMediaItem))
                                    }
                                })
                        }
                    }
                }

                // The delete button shows only when something is marked for deletion, selection
                // mode is off, and the DELETE filter is active. For example, 3 marked items under
                // the DELETE filter show "Delete 3 items"; starting a selection hides the button
                // again.
                var showFabDelete =
                    mainViewModel.mediaToDelete.isNotEmpty()
                            && !reviewState.mediaSelectionEnabled
                            && reviewState.currentStatusFilter == MediaStatus.DELETE

                // Like the action bar, except the delete button slides in from the right by twice
                // its width, or only fades when animations are reduced.
                val slideFromRightEnterTransition = if (reduceAnimations) {
                    fadeIn()
                } else {
                    slideInHorizontally(
                        spring(
                            stiffness = Spring.StiffnessMediumLow,
                            dampingRatio = 0.75f,
                        )
                    ) { it * 2 }
                }

                val slideToRightExitTransition = if (reduceAnimations) {
                    fadeOut()
                } else {
                    slideOutHorizontally(
                        spring(
                            stiffness = Spring.StiffnessMediumLow,
                            dampingRatio = 0.75f
                        )
                    ) { it * 2 }
                }

                androidx.compose.animation.AnimatedVisibility(
                    visible = showFabDelete,
                    modifier = Modifier
                        .padding(dimensionResource(R.dimen.padding_medium))
                        .fillMaxSize()
                        .align(Alignment.BottomEnd),
                    enter = slideFromRightEnterTransition,
                    exit = slideToRightExitTransition
                ) {
                    Box(contentAlignment = Alignment.BottomEnd) {
                        // From Android 11 on, this screen shows no dialog before calling
                        // deleteMarkedMedia.
                        ExtendedFloatingActionButton(onClick = {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                view.performHapticFeedback(HapticFeedbackConstants.CONFIRM)
                            }
                            // Up to Android 10 the deletion is confirmed in-app
                            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
                                showConfirmDeletionDialog.value = true
                            } else {
                                mainViewModel.deleteMarkedMedia()
                            }
                        }, modifier = Modifier.onGloballyPositioned { coordinates ->
                            fabDeleteSize = with(density) {
                                coordinates.size.toSize().toDpSize()
                            }
                        }) {
                            Icon(painterResource(id = MediaStatus.DELETE.iconDrawableId), null)
                            Spacer(modifier = Modifier.width(dimensionResource(R.dimen.padding_small)))
                            Text("Delete ${mainViewModel.mediaToDelete.size} items")
                        }
                    }
                }
            }
        }
    } else {
        // Empty state, shown when no item has left UNSET: an info icon with a title and a hint
        // about where swiped photos appear.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
            modifier = Modifier
                .fillMaxSize()
                .padding(dimensionResource(id = R.dimen.padding_medium))
        ) {
            Icon(
                painterResource(id = R.drawable.info),
                null,
                modifier = Modifier
                    .size(64.dp)
                    .padding(bottom = dimensionResource(R.dimen.padding_medium))
            )
            Text(
                text = stringResource(R.string.no_photos_to_review),
                modifier = Modifier.padding(bottom = dimensionResource(id = R.dimen.padding_small)),
                style = MaterialTheme.typography.titleLarge,
                textAlign = TextAlign.Center
            )
            Text(
                text = stringResource(R.string.swiped_photos_will_show_here),
                modifier = Modifier.padding(bottom = dimensionResource(id = R.dimen.padding_small)),
                style = MaterialTheme.typography.bodyLarge,
                textAlign = TextAlign.Center
            )
        }
    }
}

/**
 * A modal card that asks to confirm deleting a given number of items and keeps no state of its
 * own. The caller hides it through onDismissRequest. That callback runs on cancel, on a back press
 * or outside tap, and after confirmDeletion when the user confirms, so one flag-clearing lambda
 * covers all exits.
 */
@Composable
fun ConfirmDeletionDialog(
    numMediaItemsToDelete: Int,
    confirmDeletion: () -> Unit,
    onDismissRequest: () -> Unit
) {
    val view = LocalView.current
    Dialog(onDismissRequest = { onDismissRequest() }) {
        Card {
            // The count is passed as a format argument to the confirm_deletion string.
            Text(
                stringResource(R.string.confirm_deletion, numMediaItemsToDelete),
                modifier = Modifier
                    .padding(
                        start = dimensionResource(R.dimen.padding_medium),
                        top = dimensionResource(R.dimen.padding_medium),
                        end = dimensionResource(R.dimen.padding_medium),
                        bottom = dimensionResource(R.dimen.padding_small)
                    ),
                style = MaterialTheme.typography.titleMedium,
                textAlign = TextAlign.Center
            )

            // FlowRow moves the second button to a new line when the card is too narrow to fit
            // both side by side.
            FlowRow(
                horizontalArrangement = Arrangement.SpaceEvenly,
                modifier = Modifier.fillMaxWidth()
            ) {
                OutlinedButton(
                    onClick = { onDismissRequest() },
                    modifier = Modifier.padding(dimensionResource(R.dimen.padding_small)),
                    content = `ComposableSingletons$ReviewScreenKt`.cancelLabel
                )
                Button(
                    onClick = {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            view.performHapticFeedback(HapticFeedbackConstants.CONFIRM)
                        }

                        confirmDeletion(); onDismissRequest()
                    },
                    modifier = Modifier.padding(dimensionResource(R.dimen.padding_small)),
                    content = `ComposableSingletons$ReviewScreenKt`.confirmLabel
                )
            }
        }
    }
}

/**
 * A photo's own image, loaded by coil, or the video icon for a video.
 */
@Composable
fun painterForMedia(media: Media): Painter = when (media.type) {
    // Photos load asynchronously from their uri through coil's remembered painter, while videos
    // always show the bundled video drawable. As an expression this when must cover every
    // MediaType, so a new type needs its own branch here.
    MediaType.PHOTO -> rememberAsyncImagePainter(media.uri)
    MediaType.VIDEO -> painterResource(R.drawable.video)
}

/**
 * Haptic feedback matching whether the item is currently selected, read before the selection
 * changes.
 */
fun performSelectItemHapticFeedback(view: View, reviewUiState: State<ReviewUiState>, mediaItem: Media) {
    // Same decision as the screen's local helper, but reads the selection from the passed State.
    // It therefore has to be called before the toggle to pick the right on or off haptic.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
        if (reviewUiState.value.selectedMedia.contains(mediaItem))
            view.performHapticFeedback(HapticFeedbackConstants.TOGGLE_OFF)
        else view.performHapticFeedback(HapticFeedbackConstants.TOGGLE_ON)
    } else {
        view.performHapticFeedback(HapticFeedbackConstants.CLOCK_TICK)
    }
}

/**
 * Shrinks a selected item to 90% and brings a deselected one back to full size.
 */
fun animateImageSelect(
    coroutineScope: CoroutineScope,
    mediaItem: Media,
    imageScale: Animatable<Float, AnimationVector1D>,
    reviewUiState: State<ReviewUiState>
) {
    // The target scale is read from the passed State when the coroutine runs: 0.9 if the item is
    // selected, otherwise 1. The spring with damping 0.5 overshoots slightly before settling.
    coroutineScope.launch {
        val newScale = if (reviewUiState.value.selectedMedia.contains(mediaItem)) 0.9f else 1f
        imageScale.animateTo(
            newScale,
            spring(
                stiffness = Spring.StiffnessMedium,
                dampingRatio = 0.5f,
            )
        )
    }
}
