package msal

import uk.gov.valbelix.tflgo.payments.msal.ui.MSALFragmentBase

/**
 * Injects the sign-in fragment (MsalFragment, which is internal to its package, so it is taken as
 * its base); the application's graph implements it.
 */
interface MSALFragmentInjector {
    fun injectMsalFragment(fragment: MSALFragmentBase)
}
