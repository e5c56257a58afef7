package arrivals

/**
 * A row, or a screen, of the arrivals lists whose extra content (further platforms, departures or
 * step-free details) can be shown or hidden. Each holder overrides the parts it has; the rest do
 * nothing.
 */
interface ExpandableHolder {

    /**
     * True when the row has more content than its collapsed form shows.
     */
    fun hasOverflow(): Boolean = false

    fun isOverflowing(): Boolean = false

    fun isExpanded(): Boolean = false

    fun expand() {
    }

    fun collapse() {
    }

    fun collapseAll() {
    }

    fun setExpanded(expanded: Boolean) {
    }

    /**
     * True when one of the row's nested platforms is expanded.
     */
    fun hasExpandedPlatform(): Boolean = false

    fun hasExpandedChildren(): Boolean = false

    fun expandChildren() {
    }

    fun isCollapsible(): Boolean = false

    fun setCollapsible(s: Boolean) {
    }

    val isSelected: Boolean
        get() = false

    fun setSelected(value: Boolean) {
    }

    fun isRefreshing(): Boolean = false

    /**
     * True when the row's text is cut short.
     */
    val isTruncated: Boolean
        get() = false

    fun refreshPlatforms() {
    }

    fun setRefreshing(refreshing: Boolean) {
    }
}
