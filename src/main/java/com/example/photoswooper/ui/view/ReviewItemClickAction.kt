/*
 * Handles a tap on a review item. In selection mode it gives haptic feedback and toggles the
 * item's selection; otherwise it opens the item in the gallery app through the main view model.
 */
package com.example.photoswooper.ui.view

import android.view.View

import androidx.compose.runtime.State

import com.example.photoswooper.data.models.Media
import com.example.photoswooper.data.uistates.ReviewUiState
import com.example.photoswooper.ui.viewmodels.MainViewModel
import com.example.photoswooper.ui.viewmodels.ReviewViewModel

private class ReviewItemClickAction(
    private val mediaItem: Media,
    private val reviewViewModel: ReviewViewModel,
    private val mainViewModel: MainViewModel,
    private val reviewUiStateDelegate: State<ReviewUiState>,
    private val view: View
) : Function0<Unit> {
    override fun invoke() {
        // The mode is read through the State on each tap, so a tap made after the mode changes
        // follows the new mode.
        if (reviewUiStateDelegate.value.mediaSelectionEnabled) {
            // Feedback runs before the toggle, so it is given the state as it stands before this
            // tap changes it.
            performSelectItemHapticFeedback(view, reviewUiStateDelegate, mediaItem)
            reviewViewModel.toggleMediaItemSelected(mediaItem)
        } else {
            mainViewModel.openInGalleryApp(mediaItem)
        }
    }
}
