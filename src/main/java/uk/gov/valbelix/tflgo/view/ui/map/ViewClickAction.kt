/*
 * Routes each click by the dual-view bus stops override, checked anew on every click: the bus
 * stops map when it is enabled, otherwise startSyraRio.
 */
package uk.gov.valbelix.tflgo.view.ui.map

import android.view.View
import bottomsheet.ActivityNavigator

class ViewClickAction(private val activity: MapActivity) : (View) -> Unit {
    override fun invoke(view: View) {
        if (activity.dualViewBusStopsFeatureStatusUseCase.isOverrideEnabled()) {
            val locationUpdate = activity.mapViewModel.lastLocationUpdate
            // A null lastLocationUpdate passes a null location.
            ActivityNavigator.startBusStopsMap(activity, view, locationUpdate?.location)
        } else {
            ActivityNavigator.startSyraRio(activity, view)
        }
    }
}
