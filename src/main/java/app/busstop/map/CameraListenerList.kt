package app.busstop.map

import F1.c_2

/**
 * Fans one callback out to many listeners, called in the order they were added.
 */
class CameraListenerList : c_2.b_2 {

    private val listeners = ArrayList<c_2.b_2>()

    // Notifies every registered listener.
    override fun a() {
        for (listener in listeners)
            listener.a()
    }

    /**
     * Duplicates are kept, and each copy is called.
     */
    fun addListener(listener: c_2.b_2) {
        listeners.add(listener)
    }
}
