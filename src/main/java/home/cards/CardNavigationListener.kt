package home.cards

import android.view.View

/**
 * Told which home card was tapped; the view is the tapped card.
 */
interface CardNavigationListener {
    fun onSearchClick(view: View)
    fun onBusesClick(view: View)
    fun onLineStatusClick(view: View)
    fun onJourneysClick(view: View)
}
