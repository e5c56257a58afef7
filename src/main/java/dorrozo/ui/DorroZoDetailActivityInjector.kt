package dorrozo.ui

import uk.gov.valbelix.tflgo.payments.contactless.ui.DorroZoDetailActivity

/**
 * Injects the contactless card detail; the application's graph implements it.
 */
interface DorroZoDetailActivityInjector {
    fun injectDorroZoDetailActivity(activity: DorroZoDetailActivity)
}
