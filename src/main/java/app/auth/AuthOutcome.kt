/*
 * Non-success auth outcomes: an MSAL failure with its exception, or cancellation.
 */
package app.auth

import com.microsoft.identity.client.exception.MsalException

sealed class AuthOutcome {

    data class AuthFailure(val exception: MsalException) : AuthOutcome()
    object AuthCancelled : AuthOutcome()
}
