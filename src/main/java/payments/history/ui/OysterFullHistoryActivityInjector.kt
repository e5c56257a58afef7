package payments.history.ui

import uk.gov.valbelix.tflgo.payments.history.ui.OysterFullHistoryActivity

/**
 * Injects the full Oyster journey history; the application's graph implements it.
 */
interface OysterFullHistoryActivityInjector {
    fun injectOysterFullHistoryActivity(activity: OysterFullHistoryActivity)
}
