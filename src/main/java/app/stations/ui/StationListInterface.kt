package app.stations.ui

/**
 * Implemented by the activity that shows StationListDialogFragment; the sheet hands the tapped
 * station name back through it.
 */
interface StationListInterface {
    fun onStationSelected(selectedStation: String)
}
