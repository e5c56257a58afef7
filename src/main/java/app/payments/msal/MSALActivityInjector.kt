package app.payments.msal

import uk.gov.valbelix.tflgo.payments.msal.ui.MSALActivityBase

/**
 * Injects the sign-in screen (MSALActivity, which is internal to its package, so it is taken as its
 * base); the application's graph implements it.
 */
interface MSALActivityInjector {
    fun injectMSALActivity(activity: MSALActivityBase)
}
