package travelcardcomponent

import uk.gov.valbelix.tflgo.payments.travelcard.ui.BuyTravelCardActivity

/**
 * Injects the travelcard purchase screen; the application's graph implements it.
 */
interface TravelCardComponent {
    fun inject(activity: BuyTravelCardActivity)
}
