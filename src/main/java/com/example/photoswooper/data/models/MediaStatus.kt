package com.example.photoswooper.data.models

import com.example.photoswooper.R

/**
 * What the user decided for a media item, with the icon that stands for it.
 */
enum class MediaStatus(val iconDrawableId: Int) {
    UNSET(R.drawable.image),
    KEEP(R.drawable.heart),
    DELETE(R.drawable.trash),
    SNOOZE(R.drawable.hourglass_high),
    HIDE(R.drawable.x),
}
