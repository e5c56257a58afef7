package addpayment.ui

import uk.gov.valbelix.tflgo.payments.addpayment.ui.AddPaymentCardActivity

/**
 * Injects the add payment card screen; the application's graph implements it.
 */
interface AddPaymentCardActivityInjector {
    fun injectAddPaymentCardActivity(activity: AddPaymentCardActivity)
}
