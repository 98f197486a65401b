/*
 * Selects a review item. In selection mode it gives haptic feedback and toggles the item;
 * otherwise it turns selection mode on and then toggles the item.
 */
package com.example.photoswooper.ui.view

import android.view.View

import androidx.compose.runtime.State

import com.example.photoswooper.data.models.Media
import com.example.photoswooper.data.uistates.ReviewUiState
import com.example.photoswooper.ui.viewmodels.ReviewViewModel

private class ReviewSelectItemAction(
    private val mediaItem: Media,
    private val reviewViewModel: ReviewViewModel,
    private val reviewUiStateDelegate: State<ReviewUiState>,
    private val view: View
) : Function0<Unit> {
    override fun invoke() {
        if (reviewUiStateDelegate.value.mediaSelectionEnabled) {
            performSelectItemHapticFeedback(view, reviewUiStateDelegate, mediaItem)
            reviewViewModel.toggleMediaItemSelected(mediaItem)
        } else {
            // Selection mode is switched on before the toggle, so the item is toggled with
            // selection enabled; this path gives no haptic feedback.
            reviewViewModel.toggleMediaSelectionEnabled()
            reviewViewModel.toggleMediaItemSelected(mediaItem)
        }
    }
}
