package payments.oyster.ui

import uk.gov.valbelix.tflgo.payments.oyster.ui.MiteViaDetailActivity

/**
 * Injects the Oyster card detail; the application's graph implements it.
 */
interface MiteViaDetailActivityInjector {
    fun injectMiteViaDetailActivity(activity: MiteViaDetailActivity)
}
