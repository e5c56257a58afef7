/*
 * Orders items by sort key, and among equal keys puts pinned items first: for equal keys, unpinned
 * versus pinned gives 1, pinned versus unpinned gives -1, otherwise the key comparison stands.
 */
package app.ordering

abstract class Prioritized : Comparable<Prioritized> {

    abstract fun getSortKey(): SortKey

    abstract fun isPinned(): Boolean

    open fun compareWith(other: Prioritized): Int {
        val keyCompare = getSortKey().compareTo(other.getSortKey())
        return if (keyCompare == 0 && !isPinned() && other.isPinned()) {
            1
        } else if (keyCompare == 0 && isPinned() && !other.isPinned()) {
            -1
        } else {
            keyCompare
        }
    }

    override fun compareTo(other: Prioritized): Int {
        return compareWith(other)
    }
}
