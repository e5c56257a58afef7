package arrivals

/**
 * A row of the arrivals lists whose extra content (further platforms, departures or step-free
 * details) can be shown or hidden.
 */
interface ExpandableHolder {
    /**
     * True when the row has more content than its collapsed form shows.
     */
    fun hasOverflow(): Boolean

    fun isExpanded(): Boolean

    fun collapse()

    fun setExpanded(expanded: Boolean)

    /**
     * True when one of the row's nested platforms is expanded.
     */
    fun hasExpandedPlatform(): Boolean
}
