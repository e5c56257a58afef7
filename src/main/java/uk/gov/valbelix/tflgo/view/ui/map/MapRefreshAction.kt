/*
 * Refreshes the map markers first, then reloads the cards, both through the activity's map view
 * model.
 */
package uk.gov.valbelix.tflgo.view.ui.map

class MapRefreshAction(private val activity: MapActivity) : () -> Unit {
    override fun invoke() {
        activity.mapViewModel.refreshMapMarkers()
        activity.mapViewModel.loadCards()
    }
}
