/*
 * Serves as a base for a map's entry-set view. contains is fixed to go through containsEntry,
 * which takes a read-only Map.Entry, and subclasses must supply remove.
 */
package app.collections

import kotlin.collections.AbstractMutableSet

internal abstract class AbstractEntrySet<K, V> : AbstractMutableSet<MutableMap.MutableEntry<K, V>>() {
    abstract fun containsEntry(element: Map.Entry<K, V>): Boolean

    /**
     * Marking this final means every membership check in a subclass goes through containsEntry.
     */
    final override fun contains(element: MutableMap.MutableEntry<K, V>): Boolean {
        return containsEntry(element)
    }

    abstract override fun remove(element: MutableMap.MutableEntry<K, V>): Boolean
}
