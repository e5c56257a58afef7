/*
 * Passes each new initial date from the date view straight to the view model's start date.
 */
package uk.gov.valbelix.tflgo.payments.travelcard.ui

class StartDateChangedListener(
    private val activity: BuyTravelCardActivity
) : (Long) -> Unit {

    override fun invoke(date: Long) {
        activity.getViewModelOf().updateStartDate(date)
    }
}
