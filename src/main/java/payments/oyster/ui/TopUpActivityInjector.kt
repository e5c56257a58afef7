package payments.oyster.ui

import uk.gov.valbelix.tflgo.payments.oyster.ui.TopUpActivity

/**
 * Injects the top-up amount screen; the application's graph implements it.
 */
interface TopUpActivityInjector {
    fun injectTopUpActivity(activity: TopUpActivity)
}
