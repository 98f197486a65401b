/*
 * Adapts a per-item span function to the index-based form a staggered grid uses, looking up the
 * item by index in the list.
 */
package com.example.photoswooper.ui.view

import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridItemSpan

import com.example.photoswooper.data.models.Media

class ReviewItemSpanFunction(private val span: Function1<Any, StaggeredGridItemSpan>, private val items: List<Media>) : Function1<Int, StaggeredGridItemSpan> {
    override fun invoke(index: Int): StaggeredGridItemSpan {
        return this.span.invoke(this.items.get(index))
    }
}
