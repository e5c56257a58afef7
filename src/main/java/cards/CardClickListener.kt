package cards

import android.view.View

/**
 * Clicks on the home card carousel of the map screen; each card passes its own view.
 */
interface CardClickListener {
    fun onLineStatusCardClicked(view: View)

    fun onStatusUpdatesCardClicked(view: View)

    fun onJourneyPlannerCardClicked(view: View)

    fun onPaymentsCardClicked(view: View)
}
