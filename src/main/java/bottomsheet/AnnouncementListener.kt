package bottomsheet

/**
 * The announcement sheet reports to its host through these callbacks.
 */
typealias AnnouncementBottomSheetListener = ViewSliceListener

/**
 * Host-side view of the announcement sheet: primary and secondary buttons, the privacy-notice
 * link and dismissal, each with the page shown at the time. The sheet's own callbacks are mapped
 * onto these.
 */
interface AnnouncementListener : AnnouncementBottomSheetListener {
    fun onPrimaryAction(id: AnnouncementType, value: Int)

    fun onSecondaryAction(id: AnnouncementType, value: Int)

    fun onLinkClicked(id: AnnouncementType)

    fun onDismissed(id: AnnouncementType, value: Int)

    override fun onItemRemoved(id: AnnouncementType, newPosition: Int) = onPrimaryAction(id, newPosition)

    override fun onItemInserted(id: AnnouncementType, newPosition: Int) = onSecondaryAction(id, newPosition)

    override fun onItemSelected(id: AnnouncementType) = onLinkClicked(id)

    override fun onItemMoved(id: AnnouncementType, newDragPosition: Int) {
        shownPages[id] = newDragPosition
    }

    // Closing reports the page that was last shown.
    override fun onItemCleared(id: AnnouncementType) = onDismissed(id, shownPages.remove(id) ?: 0)
}

private val shownPages = mutableMapOf<AnnouncementType, Int>()
