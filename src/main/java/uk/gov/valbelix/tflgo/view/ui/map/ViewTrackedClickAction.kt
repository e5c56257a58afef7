/*
 * Records a map click analytics event first, then starts search from the clicked view with the
 * activity's search launcher.
 */
package uk.gov.valbelix.tflgo.view.ui.map

import analytics.MapClickEvent
import android.view.View
import bottomsheet.ActivityNavigator

class ViewTrackedClickAction(private val activity: MapActivity) : (View) -> Unit {
    override fun invoke(view: View) {
        activity.analytics.track(
            MapClickEvent()
        )
        ActivityNavigator.startSearch(activity, activity.searchLauncher, view)
    }
}
