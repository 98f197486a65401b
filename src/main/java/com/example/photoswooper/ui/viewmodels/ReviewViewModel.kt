package com.example.photoswooper.ui.viewmodels

import androidx.lifecycle.ViewModel
import com.example.photoswooper.data.models.Media
import com.example.photoswooper.data.models.MediaStatus
import com.example.photoswooper.data.uistates.ReviewUiState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * The review screen's filter and selection, starting from initialState and handing every new
 * state to onStateChange.
 */
class ReviewViewModel(
    initialState: ReviewUiState,
    private val onStateChange: (ReviewUiState) -> Unit,
) : ViewModel() {
    private val _uiState = MutableStateFlow(initialState)
    val uiState: StateFlow<ReviewUiState> = _uiState.asStateFlow()

    private fun updateState(newState: ReviewUiState) {
        _uiState.value = newState
        onStateChange(newState)
    }

    // A new filter starts with nothing selected
    fun updateCurrentStatusFilter(status: MediaStatus) {
        updateState(ReviewUiState(currentStatusFilter = status))
    }

    /**
     * Selects the item, or deselects it if it was selected and onlySelect is false. Selection mode
     * stays on while anything is selected.
     */
    fun toggleMediaItemSelected(media: Media, onlySelect: Boolean = false) {
        val state = uiState.value
        val selectedMedia =
            if (media in state.selectedMedia && !onlySelect) state.selectedMedia - media
            else state.selectedMedia + media
        updateState(state.copy(selectedMedia = selectedMedia, mediaSelectionEnabled = selectedMedia.isNotEmpty()))
    }

    fun toggleMediaSelectionEnabled() {
        updateState(uiState.value.copy(mediaSelectionEnabled = !uiState.value.mediaSelectionEnabled))
    }

    fun cancelSelection() {
        updateState(uiState.value.copy(selectedMedia = setOf(), mediaSelectionEnabled = false))
    }

    // Hands each selected item to markItem, then ends the selection
    fun markSelectedItemsAsUnset(markItem: (Media) -> Unit) {
        uiState.value.selectedMedia.forEach(markItem)
        cancelSelection()
    }
}
