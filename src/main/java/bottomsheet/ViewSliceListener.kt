/*
 * Callbacks for selecting, moving, inserting, removing and clearing items keyed by
 * AnnouncementType; all default to no-ops, so implementers override only the ones they need.
 */
package bottomsheet

interface ViewSliceListener {
    fun onItemSelected(id: AnnouncementType) {
        //no-op
    }

    fun onItemMoved(id: AnnouncementType, newDragPosition: Int)  {
        //no-op
    }

    fun onItemInserted(id: AnnouncementType, newPosition: Int)  {
        //no-op
    }

    fun onItemRemoved(id: AnnouncementType, newPosition: Int)  {
        //no-op
    }

    fun onItemCleared(id: AnnouncementType) {
        //no-op
    }
}
