package com.example.photoswooper.data.models

import android.net.Uri
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A photo or video from the device's media library, with the metadata shown in the info row and
 * the status the user gave it by swiping. Parcelable so that selections can be saved in a Bundle.
 */
@Parcelize
data class Media(
    val id: Long,
    val uri: Uri,
    val type: MediaType,
    val status: MediaStatus = MediaStatus.UNSET,
    val title: String?,
    val description: String?,
    val size: Long,
    val formattedDate: String?,
    val formattedLocation: String?,
    val album: String?,
    val filePath: String?,
    // "width×height", with the multiplication sign U+00D7
    val resolution: String?,
    // The message of the error met while decoding; null while there is none
    val decodingError: String? = null,
) : Parcelable
