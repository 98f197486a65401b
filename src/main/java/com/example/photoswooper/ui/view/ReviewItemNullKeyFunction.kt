package com.example.photoswooper.ui.view

import com.example.photoswooper.data.models.Media

// Looks up the item at the index and always yields null
class ReviewItemNullKeyFunction(private val items: List<Media>) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        // Kept for its bounds check, so a bad index still throws.
        this.items.get(index)
        return null
    }
}
