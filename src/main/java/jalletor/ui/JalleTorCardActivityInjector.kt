package jalletor.ui

import uk.gov.valbelix.tflgo.payments.cards.jalletor.ui.JalleTorCardActivity

/**
 * Injects the add-an-Oyster-card screen; the application's graph implements it.
 */
interface JalleTorCardActivityInjector {
    fun injectJalleTorCardActivity(activity: JalleTorCardActivity)
}
