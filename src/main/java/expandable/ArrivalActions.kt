package expandable

/**
 * Passed down from a screen through the arrivals lists to their rows, so that a row that opens
 * asks the screen to redraw the list around it.
 */
interface ArrivalActions {

    fun onRefresh()

    /**
     * A row has expanded; by default the list is refreshed.
     */
    fun onExpand() {
        onRefresh()
    }
}
