/*
 * Reacts to a start date pick from the date view. A positive date raises the navigating flag, logs
 * a start date event that matches the purchase kind, and asks the view model to load product
 * information for the bundle's card. Zero or a negative value only clears the flag.
 */
package uk.gov.valbelix.tflgo.payments.travelcard.ui

import app.analytics.event.RenewalStartDateEvent
import app.analytics.event.TravelcardStartDateEvent
import androidx.compose.runtime.MutableState
import travelcard.TravelCardDates
import uk.gov.valbelix.tflgo.payments.travelcard.model.BuyTravelCardBundle
import uk.gov.valbelix.tflgo.payments.travelcard.viewmodel.TravelCardUiState

class StartDatePickedListener(
    private val activity: BuyTravelCardActivity,
    private val navigatingState: MutableState<Boolean>,
    private val uiState: MutableState<TravelCardUiState>
) : (Long) -> Unit {

    override fun invoke(date: Long) {
        // The flag follows the date test: 0L writes false and skips everything below, while any
        // positive value writes true.
        activity.writeNavigatingState(navigatingState, date > 0L)

        if (date > 0L) {
            when (activity.getBundle()) {
                is BuyTravelCardBundle.BuyNewTravelCard -> {
                    // The logged date is taken from the stored UI state's selectedDate, not from
                    // the date argument.
                    val selectedDate = TravelCardDates.format(activity.readUiStateState(uiState).selectedDate)
                    activity.trackEvent(TravelcardStartDateEvent(TravelcardStartSelectDate = selectedDate))
                }

                is BuyTravelCardBundle.RenewNewTravelCard -> {
                    val selectedDate =
                        TravelCardDates.format(activity.readUiStateState(uiState).selectedDate)
                    activity.trackEvent(RenewalStartDateEvent(RenewalStartDate = selectedDate))
                }
            }

            activity.getViewModelOf().loadProductInformation(activity.getBundle().card)
        }
    }
}
