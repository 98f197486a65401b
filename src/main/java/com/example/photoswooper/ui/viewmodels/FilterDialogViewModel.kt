package com.example.photoswooper.ui.viewmodels

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * The album folder chosen in the filter dialog, applied to the main screen only on confirm.
 */
class FilterDialogViewModel : ViewModel() {
    private val _directory = MutableStateFlow<String?>(null)
    val directory: StateFlow<String?> = _directory.asStateFlow()

    fun updateDirectory(directory: String?) {
        _directory.value = directory
    }
}
