/*
 * Keeps an ordered list of release listeners for one view and calls each of them on release.
 */
package view.release

internal class ReleaseListenerHolder {
    private val listeners: MutableList<View_ReleaseListener> = mutableListOf()
    fun addListener(listener: View_ReleaseListener) {
        listeners.add(listener)
    }
    /**
     * Going backwards lets a listener remove itself inside onRelease without shifting the entries
     * still to be called.
     */
    fun notifyReleased() {
        // Walks backwards over the live list, newest listener first
        for (index in listeners.lastIndex downTo 0) {
            listeners[index].onRelease()
        }
    }

    fun removeListener(listener: View_ReleaseListener) {
        listeners.remove(listener)
    }
}
