/*
 * Combines several maps into a new map, using a caller-supplied function wherever keys collide.
 */
package app.ui

object MapMerger {
    fun <K, V : Any> Map<K, V>.mergeAll(
        others: Array<out Map<K, V>>,
        reduce: (value1: V, value2: V) -> V,
    ): Map<K, V> {
        val mutable = this.toMutableMap()

        // Maps are applied in array order, and reduce gets the accumulated value first. For
        // example, {a=1} merged with [{a=2},{a=3}] using addition gives {a=6}. The receiver is
        // copied and left unchanged.
        others.forEach { other ->
            other.forEach { (k, v) ->
                mutable.merge(k, v) { value1, value2 ->
                    reduce.invoke(value1, value2)
                }
            }
        }

        return mutable
    }
}
