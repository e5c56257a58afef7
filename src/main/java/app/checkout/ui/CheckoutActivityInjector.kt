package app.checkout.ui

import uk.gov.valbelix.tflgo.payments.checkout.ui.CheckoutActivity

/**
 * Injects the checkout screen; the application's graph implements it.
 */
interface CheckoutActivityInjector {
    fun injectCheckoutActivity(activity: CheckoutActivity)
}
