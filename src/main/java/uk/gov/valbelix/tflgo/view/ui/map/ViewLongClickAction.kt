/*
 * Starts the cards activity from the clicked view, passing along the map activity's
 * location-services launcher.
 */
package uk.gov.valbelix.tflgo.view.ui.map

import android.view.View
import bottomsheet.ActivityNavigator

class ViewLongClickAction(private val activity: MapActivity) : (View) -> Unit {
    override fun invoke(view: View) =
        ActivityNavigator.startCardsActivity(activity, view, activity.locationServicesLauncher)
}
