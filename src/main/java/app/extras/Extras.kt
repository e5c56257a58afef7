package app.extras

/**
 * A holder with key-value storage.
 */
abstract class Extras {

  /**
   * Subclasses share this map through getMap, and MutableExtras copies it from another holder.
   */
  private val entries = mutableMapOf<Key2, Any?>()

  /**
   * Returns the value for a given [key] or `null` if it doesn't exist
   */
  abstract fun get2(key: Key2): Any?

  internal fun getMap(): MutableMap<Key2, Any?> {
    return entries
  }

  /**
   * Key for the elements of [Extras].
   */
  interface Key2 { }

  /**
   * Implementation of [Extras] that doesn't have any elements
   */
  object EmptyExtras : Extras() {
    /**
     * Every key returns null here, whatever the inherited map holds.
     */
    override fun get2(key: Key2): Any? = null
  }
}
