package ui.about

import uk.gov.valbelix.tflgo.payments.about.AboutActivity

/**
 * Sets the about screen's injected fields; the application's graph implements it.
 */
interface AboutActivityInjector {
    fun injectAboutActivity(activity: AboutActivity)
}
