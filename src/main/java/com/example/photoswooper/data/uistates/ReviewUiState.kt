package com.example.photoswooper.data.uistates

import android.os.Parcelable
import com.example.photoswooper.data.models.Media
import com.example.photoswooper.data.models.MediaStatus
import kotlinx.parcelize.Parcelize

/**
 * The review screen's filter and selection. Parcelable so that rememberSaveable can keep it.
 */
@Parcelize
data class ReviewUiState(
    val currentStatusFilter: MediaStatus = MediaStatus.DELETE,
    val selectedMedia: Set<Media> = setOf(),
    val mediaSelectionEnabled: Boolean = false,
) : Parcelable
