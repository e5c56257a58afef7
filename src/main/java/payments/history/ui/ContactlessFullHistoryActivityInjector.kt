package payments.history.ui

import uk.gov.valbelix.tflgo.payments.history.ui.ContactlessFullHistoryActivity

/**
 * Injects the full contactless journey history; the application's graph implements it.
 */
interface ContactlessFullHistoryActivityInjector {
    fun injectContactlessFullHistoryActivity(activity: ContactlessFullHistoryActivity)
}
