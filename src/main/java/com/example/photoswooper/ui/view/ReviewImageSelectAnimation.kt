/*
 * Wraps the image-select animation as a suspend function of a coroutine scope, so it can be passed
 * where such a block is expected. Invoking it runs animateImageSelect with the stored screen
 * scope, media item, scale animatable and review state.
 */
package com.example.photoswooper.ui.view

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.State

import com.example.photoswooper.data.models.Media
import com.example.photoswooper.data.uistates.ReviewUiState

import kotlinx.coroutines.CoroutineScope

/**
 * Keeps the State holder rather than a read value, so animateImageSelect gets the State object
 * itself when invoked.
 */
private class ReviewImageSelectAnimation(
    private val coroutineScope: CoroutineScope,
    private val mediaItem: Media,
    private val imageScale: Animatable<Float, AnimationVector1D>,
    private val reviewUiStateDelegate: State<ReviewUiState>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Uses the captured screen scope, not the receiver scope
        animateImageSelect(this.coroutineScope, mediaItem, imageScale, reviewUiStateDelegate)
    }
}
