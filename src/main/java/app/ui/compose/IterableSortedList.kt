/*
 * Extends RecyclerView's SortedList with Kotlin Iterable support, so callers can walk its items
 * with for-in, by index, in their current sorted order.
 */
package app.ui.compose

import androidx.recyclerview.widget.SortedList

class IterableSortedList<T>(klass: Class<T>, callback: SortedList.Callback<T>) : SortedList<T>(klass, callback), Iterable<T> {
    // Read-only iteration over the items in sorted order.
    override operator fun iterator() = object : Iterator<T> {
        private var index = 0
        override fun hasNext() = index < size()
        override fun next() = get(index++)
    }
}
