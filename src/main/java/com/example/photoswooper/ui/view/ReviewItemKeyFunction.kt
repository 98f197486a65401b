package com.example.photoswooper.ui.view

import com.example.photoswooper.data.models.Media

/**
 * Maps an item index to the key computed for the item at that index.
 */
class ReviewItemKeyFunction(
    private val key: Function1<Any, Any>,
    private val items: List<Media>
) : Function1<Int, Any> {

    /**
     * An index outside items throws IndexOutOfBoundsException before key is called.
     */
    override fun invoke(index: Int): Any {
        return this.key.invoke(this.items.get(index))
    }
}
