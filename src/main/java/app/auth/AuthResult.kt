/*
 * Results of an MSAL authentication: success holding the result, error holding the exception, or
 * Empty carrying neither.
 */
package app.auth

import com.microsoft.identity.client.IAuthenticationResult
import com.microsoft.identity.client.exception.MsalException

sealed class AuthResult private constructor() {

    data class AuthSuccess(val result: IAuthenticationResult) : AuthResult()
    data class AuthError(val exception: MsalException) : AuthResult()
    object Empty : AuthResult()
}
