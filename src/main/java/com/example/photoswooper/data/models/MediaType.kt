package com.example.photoswooper.data.models

enum class MediaType {
    PHOTO,
    VIDEO,
}
