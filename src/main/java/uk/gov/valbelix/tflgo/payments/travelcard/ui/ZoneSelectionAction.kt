/*
 * Opens a help link for a list item's info button. The link is chosen by the stored travel card
 * type and receives the item value and title. Unknown types open nothing.
 */
package uk.gov.valbelix.tflgo.payments.travelcard.ui

import androidx.compose.runtime.MutableState
import app.core.HelpLinkOpener
import uk.gov.valbelix.tflgo.payments.travelcard.viewmodel.TravelCardUiState

class ZoneSelectionAction(
    private val activity: BuyTravelCardActivity,
    private val title: String,
    private val uiState: MutableState<TravelCardUiState>
) : (String) -> Unit {

    fun onZoneInfoSelected(zone: String) {
        when (activity.readUiStateState(uiState).travelCardType) {
            "Travelcard" -> HelpLinkOpener.openAboutLink(activity, zone, title)
            "BusTram" -> HelpLinkOpener.openCookiesLink(activity, zone, title)
        }
    }

    override fun invoke(zone: String) {
        onZoneInfoSelected(zone)
    }
}
