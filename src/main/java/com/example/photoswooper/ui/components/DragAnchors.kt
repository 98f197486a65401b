package com.example.photoswooper.ui.components

import android.content.res.Resources
import android.os.Build
import android.view.HapticFeedbackConstants
import android.view.View
import androidx.compose.foundation.gestures.AnchoredDraggableState
import androidx.compose.foundation.gestures.snapTo
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import com.example.photoswooper.data.models.Media
import com.example.photoswooper.data.models.MediaStatus
import com.example.photoswooper.ui.viewmodels.MainViewModel

/**
 * Where swiped media comes to rest: dragged a screen width to the left (delete), to the right
 * (keep), or back in the centre.
 */
enum class DragAnchors {
    Left,
    Center,
    Right;

    fun getOffset(): Float {
        val screenWidth = Resources.getSystem().displayMetrics.widthPixels.toFloat()
        return when (this) {
            Left -> -screenWidth
            Center -> 0f
            Right -> screenWidth
        }
    }
}

/**
 * Shows the keep or delete hint while a drag of ready media heads for that anchor, with a tick as
 * each hint appears.
 */
fun updateHints(
    viewModel: MainViewModel,
    view: View,
    anchoredDraggableState: AnchoredDraggableState<DragAnchors>,
    displayDeleteHint: MutableState<Boolean>,
    displayKeepHint: MutableState<Boolean>,
) {
    val mediaReady = viewModel.uiState.value.mediaReady
    displayKeepHint.value = mediaReady && anchoredDraggableState.targetValue == DragAnchors.Right
    displayDeleteHint.value = mediaReady && anchoredDraggableState.targetValue == DragAnchors.Left
    if (displayKeepHint.value || displayDeleteHint.value) {
        view.performHapticFeedback(HapticFeedbackConstants.CLOCK_TICK)
    }
}

/**
 * Once a swipe comes to rest on the right the current item is kept, on the left it is marked for
 * deletion; the next item is then shown, back in the centre.
 */
suspend fun onSettledChanged(viewModel: MainViewModel, anchoredDraggableState: AnchoredDraggableState<DragAnchors>) {
    val status = when (anchoredDraggableState.settledValue) {
        DragAnchors.Left -> MediaStatus.DELETE
        DragAnchors.Right -> MediaStatus.KEEP
        DragAnchors.Center -> return
    }
    viewModel.markItem(status, viewModel.uiState.value.currentIndex)
    viewModel.next()
    anchoredDraggableState.snapTo(DragAnchors.Center)
}

/**
 * Remembers the id of the media now shown; moving on to another item gives a confirming haptic,
 * which the same item shown again after a configuration change does not.
 */
fun loadCachedMediaId(media: Media, view: View, cachedMediaId: MutableLongState) {
    if (cachedMediaId.longValue != media.id) {
        if (cachedMediaId.longValue != 0L && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            view.performHapticFeedback(HapticFeedbackConstants.CONFIRM)
        }
        cachedMediaId.longValue = media.id
    }
}
