package app.storage

/**
 * The signed-in customer's journey history kept on the device; it goes with the session.
 */
interface KeyValueStore {

    /**
     * Removes every stored entry.
     */
    fun clear()
}
