/*
 * Click handler that hands the clicked view and the map activity to
 * ActivityNavigator.openLineStatusWithTransition.
 */
package uk.gov.valbelix.tflgo.view.ui.map

import android.view.View
import bottomsheet.ActivityNavigator

class ViewActionDispatcher(
    private val activity: MapActivity,
) : (View) -> Unit {
    override fun invoke(view: View) =
        ActivityNavigator.openLineStatusWithTransition(activity, view)
}
