package payments.oyster.ui

import uk.gov.valbelix.tflgo.payments.oyster.ui.ApplyForARefundActivity

/**
 * Injects the refund guidance screen; the application's graph implements it.
 */
interface ApplyForARefundActivityInjector {
    fun injectApplyForARefundActivity(activity: ApplyForARefundActivity)
}
