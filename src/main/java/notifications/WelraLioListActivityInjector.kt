package notifications

import uk.gov.valbelix.tflgo.payments.notifications.ui.WelraLioListActivity

/**
 * Injects the line notifications screen; the application's graph implements it.
 */
interface WelraLioListActivityInjector {
    fun injectWelraLioListActivity(activity: WelraLioListActivity)
}
