package app.extras

/**
 * Mutable implementation of [Extras]. It allows [put] values to the holder.
 *
 * @param initialExtras the [Extras] with pairs to prepopulate this MutableExtras
 */
class MutableExtras(initialExtras: Extras = Extras.EmptyExtras) : Extras() {

  init {
    // The entries are copied once at construction, so later puts on either holder don't show up in
    // the other.
    getMap().putAll(initialExtras.getMap())
  }

  /**
   * Associates a given [key] with a [value] in this storage.
   *
   * @param key the key with which the specified [value] is to be associated.
   * @param value the value to be associated with the specified [key].
   */
  fun put(key: Key, value: Any?) {
    // A stored null is indistinguishable from a missing key when read through get.
    getMap()[key] = value
  }

  override fun get(key: Key): Any? = getMap()[key]
}
