package app.extras

/**
 * A holder with key-value storage.
 */
abstract class Extras {

  /**
   * Subclasses share this map through getMap, and MutableExtras copies it from another holder.
   */
  private val entries = mutableMapOf<Key, Any?>()

  /**
   * Returns the value for a given [key] or `null` if it doesn't exist
   */
  abstract fun get(key: Key): Any?

  internal fun getMap(): MutableMap<Key, Any?> {
    return entries
  }

  /**
   * Key for the elements of [Extras].
   */
  interface Key { }

  /**
   * Implementation of [Extras] that doesn't have any elements
   */
  object EmptyExtras : Extras() {
    /**
     * Every key returns null here, whatever the inherited map holds.
     */
    override fun get(key: Key): Any? = null
  }
}
