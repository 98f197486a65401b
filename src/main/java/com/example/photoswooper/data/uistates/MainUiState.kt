package com.example.photoswooper.data.uistates

import com.example.photoswooper.data.models.Media

/**
 * The media fetched for swiping and which of them is shown. currentIndex equals the list's size
 * once every item has been swiped.
 */
data class MainUiState(
    val mediaItems: List<Media> = listOf(),
    val currentIndex: Int = 0,
    // False until the current item has been decoded (or has failed to decode)
    val mediaReady: Boolean = false,
    val mediaAspectRatio: Float = 1f,
    val showInfoAndFloatingActionsRow: Boolean = true,
)
