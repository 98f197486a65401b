/*
 * Shows one photo or video that the user can swipe left or right along a horizontal anchored drag,
 * and pinch-zoom or double-tap to zoom. A keep icon and a delete icon sit in a row behind the
 * media and fade in as it is dragged. One anchored-drag state drives the horizontal translation,
 * the media scale and alpha, and the icon alpha; two flow collectors pass its target and settled
 * anchors to the view model. Zoom scale and offset are shared between the gesture handlers and the
 * graphics layer. Swiping is only attached while zoom is at 1, so a drag pans the zoomed media
 * instead of sending a swipe.
 */
package com.example.photoswooper.ui.components

import android.content.res.Resources
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.animateOffsetAsState
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.gestures.AnchoredDraggableDefaults
import androidx.compose.foundation.gestures.AnchoredDraggableState
import androidx.compose.foundation.gestures.DraggableAnchors
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.anchoredDraggable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.draw.scale
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.media3.ui.compose.PlayerSurface
import androidx.media3.ui.compose.SURFACE_TYPE_TEXTURE_VIEW
import coil3.ImageLoader
import coil3.compose.AsyncImage
import com.example.photoswooper.R
import com.example.photoswooper.data.BooleanPreference
import com.example.photoswooper.data.models.Media
import com.example.photoswooper.data.models.MediaStatus
import com.example.photoswooper.data.models.MediaType
import com.example.photoswooper.dataStore
import com.example.photoswooper.player
import com.example.photoswooper.ui.viewmodels.MainViewModel
import com.example.photoswooper.ui.viewmodels.defaultEntryAnimationSpec
import com.example.photoswooper.utils.DataStoreInterface
import kotlin.math.abs
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

@Composable
fun SwipeableMediaWithIndicatorIcons(
    media: Media,
    viewModel: MainViewModel,
    imageLoader: ImageLoader,
    modifier: Modifier = Modifier
) {
    val view = LocalView.current

    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Starts as false until the data store emits, so the drag-driven shrink and fade run on the
    // first frames.
    val reduceAnimations by DataStoreInterface(context.dataStore)
        .getBooleanSettingValue(BooleanPreference.REDUCE_ANIMATIONS.setting)
        .collectAsState(false)
    val uiState by viewModel.uiState.collectAsState()
    // An out-of-range index, such as an empty media list, gives null here, and a null item is
    // drawn as media rather than as the error panel.
    val currentItem = try { uiState.mediaItems[uiState.currentIndex] } catch (e: IndexOutOfBoundsException) { null }
    // Kept with rememberSaveable so the id survives configuration changes, unlike the plain
    // remembered zoom and hint state below.
    val cachedMediaId = rememberSaveable { mutableLongStateOf(0L) }
    val alpha = remember { mutableFloatStateOf(1f) }
    val indicatorIconsAlpha = remember { mutableFloatStateOf(0f) }
    val displayDeleteHint = remember { mutableStateOf(false) }
    val displayKeepHint = remember { mutableStateOf(false) }
    val zoomScale = remember { mutableFloatStateOf(1f) }
    val zoomOffset = remember { mutableStateOf(Offset.Zero) }
    // Gesture code writes the raw zoomScale and zoomOffset targets; the graphics layer reads these
    // animated copies, so jumps such as a double tap ease in.
    val animatedOffset by animateOffsetAsState(zoomOffset.value)
    val animatedZoomScale by animateFloatAsState(zoomScale.floatValue)
    // Remembered so the button's onClick is the same lambda on every recomposition; it resets only
    // the scale, and the offset is cleared by the default-zoom branch further down.
    val resetZoomScale = remember { { zoomScale.floatValue = 1f } }
    val atDefaultZoom = zoomScale.floatValue == 1f
    // Scale 0 shrinks the reset button to nothing at default zoom and 1 shows it, with the view
    // model's entry spec for the transition.
    val resetZoomFABScale by animateFloatAsState(
        targetValue = if (atDefaultZoom) 0f else 1f,
        animationSpec = defaultEntryAnimationSpec
    )

    LaunchedEffect(uiState.mediaReady) {
        // Launched in the remembered scope rather than the effect's own, so the load is not
        // cancelled if mediaReady flips again and restarts this effect.
        if (uiState.mediaReady) scope.launch {
            loadCachedMediaId(media, view, cachedMediaId)
        }
    }

    // Remembered without keys, so the three anchor offsets are read once and stay fixed while this
    // composable is on screen.
    val anchoredDraggableState = remember {
        AnchoredDraggableState(
            initialValue = DragAnchors.Center,
            anchors = DraggableAnchors {
                DragAnchors.Left at DragAnchors.Left.getOffset()
                DragAnchors.Center at DragAnchors.Center.getOffset()
                DragAnchors.Right at DragAnchors.Right.getOffset()
            }
        )
    }

    LaunchedEffect(anchoredDraggableState) {
        // targetValue changes mid-drag once the drag passes a threshold; collectLatest cancels an
        // updateHints call that is still running when a newer anchor arrives.
        snapshotFlow { anchoredDraggableState.targetValue }
            .collectLatest {
                updateHints(viewModel, view, anchoredDraggableState, displayDeleteHint, displayKeepHint)
            }
    }

    LaunchedEffect(anchoredDraggableState) {
        // settledValue changes only after the drag or fling animation comes to rest, so
        // onSettledChanged sees the final anchor and not intermediate ones.
        snapshotFlow { anchoredDraggableState.settledValue }
            .collectLatest {
                onSettledChanged(viewModel, anchoredDraggableState)
            }
    }

    // Shrink and fade the media the further it is dragged from the centre
    LaunchedEffect(anchoredDraggableState.requireOffset()) {
        // With reduced animations on, the media keeps its size and opacity, but the indicator
        // icons below still fade with the drag.
        if (!reduceAnimations) {
            // With r as the drag offset divided by the Right anchor offset, scale is 1.25 - r/2
            // clamped to 0.8..1: r = 0 gives 1, r = 0.5 still gives 1, and r = 1 gives 0.75,
            // clamped to 0.8. The media therefore keeps full size for the first half of the drag.
            if (uiState.mediaReady) viewModel.animatedMediaScale.snapTo(
                targetValue = (1.25f - abs(anchoredDraggableState.requireOffset()) / DragAnchors.Right.getOffset() / 2)
                    .coerceIn(0.8f, 1f)
            )
            // The clamp applies to 1 - r before the factor of 3, so r = 0.8 gives 3 × 0.2 = 0.6.
            alpha.floatValue = 3 * (1f - abs(anchoredDraggableState.requireOffset()) / DragAnchors.Right.getOffset())
                .coerceIn(0f, 1f)
        }
        // Icon alpha is 2 times r clamped to 0..1, so at a quarter of the way to an anchor (r =
        // 0.25) the icons are at 0.5.
        indicatorIconsAlpha.floatValue = 2 * (abs(anchoredDraggableState.requireOffset()) / DragAnchors.Right.getOffset())
            .coerceIn(0f, 1f)
    }

    Box(
        contentAlignment = Alignment.Center
    ) {
        // Drawn first in the Box, so it sits behind the media; it is hidden while zoomed.
        if (atDefaultZoom) IndicatorIconRow(
            currentAnchor = anchoredDraggableState.targetValue,
            displayKeepHint = displayKeepHint.value,
            displayDeleteHint = displayDeleteHint.value,
            modifier = Modifier
                .alpha(indicatorIconsAlpha.floatValue)
        )

        if (!uiState.mediaReady) CircularProgressIndicator()

        // Gesture modifiers sit before graphicsLayer, so the pointer handlers get input in the
        // box's untransformed space while only the drawing is scaled and moved.
        Box(
            contentAlignment = Alignment.Center,
            modifier = modifier
                .fillMaxSize()
                .alpha(alpha.floatValue)
                .clipToBounds()
                .pointerInput(Unit) {
                    detectTransformGestures { centroid, pan, zoom, rotationChange ->
                        val oldScale = zoomScale.floatValue
                        // Pinch zoom is clamped between 1x and 5x.
                        val newScale = (zoomScale.floatValue * zoom).coerceIn(1f, 5f)
                        // The offset moves by the pan plus the centroid times the scale change.
                        // From scale 1 to 2 with the centroid at (100, 100) and no pan, the offset
                        // moves by (-100, -100).
                        zoomOffset.value += pan + centroid * (oldScale - newScale)
                        zoomScale.floatValue = newScale
                    }
                }
                .pointerInput(Unit) {
                    detectTapGestures(
                        onDoubleTap = { offset ->
                            if (zoomScale.floatValue == 1f) {
                                zoomScale.floatValue = 2f
                                zoomOffset.value = offset / zoomScale.floatValue
                            } else {
                                zoomScale.floatValue = 1f
                            }
                        }
                    )
                }
                .pointerInput(Unit) {
                    detectTapGestures(
                        onDoubleTap = { offset ->
                            if (zoomScale.floatValue > 1f) {
                                zoomScale.floatValue = 1f
                            } else {
                                zoomScale.floatValue = 2f
                                // Shift the zoomed media towards the tapped point
                                zoomOffset.value = Offset(
                                    x = -offset.x -
                                            Resources.getSystem().displayMetrics.widthPixels.toFloat() / 25,
                                    y = -offset.y +
                                            (media.resolution?.substringAfterLast("\u00d7")
                                                ?.toFloat() ?: 0f) / 25
                                )
                            }
                        },
                        onTap = { viewModel.toggleInfoAndFloatingActionsRow() }
                    )
                }
                .graphicsLayer {
                    scaleX = animatedZoomScale
                    scaleY = animatedZoomScale
                    // The anchored-drag offset is added on top of the zoom pan, so swiping slides
                    // the media horizontally however it is zoomed.
                    translationX = animatedOffset.x + anchoredDraggableState.requireOffset()
                    translationY = animatedOffset.y
                    // Scaling from the top-left corner is what the offset arithmetic in the
                    // gesture handlers assumes.
                    transformOrigin = TransformOrigin(0f, 0f)
                }
                .then(
                    if (atDefaultZoom) {
                        zoomOffset.value = Offset.Zero
                        // The swipe is attached only at zoom 1; when zoomed, horizontal drags
                        // reach the transform detector and pan. The fling settles on an anchor
                        // with a 100 ms tween.
                        Modifier.anchoredDraggable(
                            state = anchoredDraggableState,
                            orientation = Orientation.Horizontal,
                            flingBehavior = AnchoredDraggableDefaults.flingBehavior(
                                state = anchoredDraggableState,
                                animationSpec = tween(100)
                            )
                        )
                    } else Modifier
                )
        ) {
            // The inner scale comes from the view model's animatedMediaScale, which the drag
            // effect above snaps as the media moves away from the centre.
            Box(
                modifier = Modifier
                    .scale(viewModel.animatedMediaScale.value),
                contentAlignment = Alignment.TopStart
            ) {
                val decodingErrorInfo = currentItem?.decodingError
                // When the current list item has a decoding error, an error panel replaces the
                // media.
                if (decodingErrorInfo == null) {
                    when (media.type) {
                        MediaType.PHOTO -> {
                            // Reports load success and failure to the view model. The error text
                            // falls back from the localized message to the plain message and may
                            // still be null.
                            AsyncImage(
                                model = media.uri,
                                contentDescription = null,
                                imageLoader = imageLoader,
                                modifier = Modifier.fillMaxSize(),
                                onSuccess = { viewModel.onMediaLoaded() },
                                onError = { error ->
                                    viewModel.onMediaError(
                                        error.result.throwable.localizedMessage
                                            ?: error.result.throwable.message
                                    )
                                },
                                contentScale = ContentScale.Fit
                            )
                        }
                        MediaType.VIDEO -> {
                            // Plays through the top-level shared player. A TextureView surface is
                            // used so the video follows the graphics-layer scale and translation
                            // applied above.
                            PlayerSurface(
                                player = player,
                                modifier = Modifier
                                    .aspectRatio(uiState.mediaAspectRatio)
                                    .fillMaxSize(),
                                surfaceType = SURFACE_TYPE_TEXTURE_VIEW
                            )
                        }
                    }
                } else {
                    Column(
                        modifier = Modifier.fillMaxSize(),
                        horizontalAlignment = Alignment.CenterHorizontally,
                        verticalArrangement = Arrangement.Center
                    ) {
                        val unableToLoadWithError = stringResource(R.string.unable_to_load_file_with_error)
                        Text(
                            text = buildAnnotatedString {
                                // The fixed message is followed by the raw error text in a
                                // monospace span.
                                append(unableToLoadWithError)
                                withStyle(
                                    style = SpanStyle(fontFamily = FontFamily.Monospace)
                                ) {
                                    append(decodingErrorInfo)
                                }
                            },
                            color = MaterialTheme.colorScheme.error,
                            textAlign = TextAlign.Center,
                            style = MaterialTheme.typography.bodyMedium
                        )
                        // An extra bold line is added when the view model's current media reports
                        // a size of exactly 0 bytes.
                        if (viewModel.currentMedia?.size == 0L) {
                            Text(
                                text = stringResource(R.string.this_was_likely_because_the_file_is_empty),
                                modifier = Modifier.padding(top = dimensionResource(R.dimen.padding_large)),
                                color = MaterialTheme.colorScheme.error,
                                textAlign = TextAlign.Center,
                                fontWeight = FontWeight.Bold,
                                style = MaterialTheme.typography.bodyMedium
                            )
                        }
                    }
                }
            }
        }

        // Always composed, but at scale 0 while at default zoom; its content description is null
        // in that case too.
        FloatingActionButton(
            onClick = resetZoomScale,
            modifier = Modifier
                .scale(resetZoomFABScale)
                .padding(dimensionResource(R.dimen.padding_medium))
                .align(Alignment.BottomEnd)
        ) {
            Icon(
                painter = painterResource(R.drawable.magnifying_glass_minus),
                contentDescription = if (!atDefaultZoom) stringResource(R.string.reset_zoom) else null
            )
        }
    }
}

/**
 * Lays out the keep icon on the left and the delete icon on the right. Each icon's colour animates
 * with the drag's target anchor, and each hint expands or collapses under it.
 */
@Composable
private fun IndicatorIconRow(
    currentAnchor: DragAnchors,
    displayKeepHint: Boolean,
    displayDeleteHint: Boolean,
    modifier: Modifier = Modifier
) {
    Row(
        modifier = modifier
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The 96 dp minimum width keeps each column from shrinking to the icon, so the hint text
        // has room and the icons stay apart.
        Column(
            modifier = Modifier.widthIn(min = 96.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Keep turns primary when the target is the Right anchor and surface colour when it is
            // Left; at Center it is surfaceVariant.
            val keepIconColour by animateColorAsState(
                targetValue = when (currentAnchor) {
                    DragAnchors.Right -> MaterialTheme.colorScheme.primary
                    DragAnchors.Left -> MaterialTheme.colorScheme.surface
                    else -> MaterialTheme.colorScheme.surfaceVariant
                },
                label = "keepIconColour"
            )
            Icon(
                painter = painterResource(MediaStatus.KEEP.iconDrawableId),
                contentDescription = null,
                modifier = Modifier
                    .size(dimensionResource(R.dimen.medium_icon))
                    .animateContentSize(),
                tint = keepIconColour
            )
            // The keep hint expands and collapses vertically with a low-bouncy, medium-low
            // stiffness spring whenever displayKeepHint changes.
            AnimatedVisibility(
                visible = displayKeepHint,
                enter = expandVertically(
                    animationSpec = spring(
                        dampingRatio = Spring.DampingRatioLowBouncy,
                        stiffness = Spring.StiffnessMediumLow
                    ),
                ),
                exit = shrinkVertically(
                    animationSpec = spring(
                        dampingRatio = Spring.DampingRatioLowBouncy,
                        stiffness = Spring.StiffnessMediumLow
                    )
                ),
                label = "keepHint",
                content = `ComposableSingletons$SwipeableMediaWithIndicatorIconsKt`.keepHint
            )
        }

        Column(
            modifier = Modifier.widthIn(min = 96.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Mirrors the keep colouring: delete turns error colour at the Left anchor, surface
            // colour at Right, and surfaceVariant at Center.
            val deleteIconColour by animateColorAsState(
                targetValue = when (currentAnchor) {
                    DragAnchors.Right -> MaterialTheme.colorScheme.surface
                    DragAnchors.Left -> MaterialTheme.colorScheme.error
                    else -> MaterialTheme.colorScheme.surfaceVariant
                },
                label = "deleteIconColour"
            )
            Icon(
                painter = painterResource(MediaStatus.DELETE.iconDrawableId),
                contentDescription = null,
                modifier = Modifier.size(dimensionResource(R.dimen.medium_icon)),
                tint = deleteIconColour
            )
            // The delete hint uses the same spring expand and shrink as the keep hint, driven by
            // displayDeleteHint.
            AnimatedVisibility(
                visible = displayDeleteHint,
                enter = expandVertically(
                    animationSpec = spring(
                        dampingRatio = Spring.DampingRatioLowBouncy,
                        stiffness = Spring.StiffnessMediumLow
                    )
                ),
                exit = shrinkVertically(
                    animationSpec = spring(
                        dampingRatio = Spring.DampingRatioLowBouncy,
                        stiffness = Spring.StiffnessMediumLow
                    )
                ),
                label = "deleteHint",
                content = `ComposableSingletons$SwipeableMediaWithIndicatorIconsKt`.deleteHint
            )
        }
    }
}
