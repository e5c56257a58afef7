package app.auth

import android.app.Activity
import com.microsoft.identity.client.IAccount
import uk.gov.valbelix.tflgo.securestorage.user.model.MSALUser

/**
 * Sign-in, sign-out and tokens of the customer's account, through MSAL.
 */
interface MsalRepository {

    /**
     * Removes the account from MSAL; SignOutRequested once it is gone.
     */
    suspend fun signOut(account: IAccount): AuthEvent

    suspend fun acquireToken(
        account: IAccount,
        accountClientId: String,
        scope: String,
        requester: () -> Activity
    ): MSALUser

    suspend fun refreshUser(
        account: IAccount,
        authorizationHeader: String,
        scope: String,
    ): MSALUser

    /**
     * Create-or-login; Closed once the user is stored.
     */
    suspend fun signIn(activity: Activity): AuthState

    /**
     * Sign-in only when MSAL asks for it (the password-reset flow); Closed once the user is stored.
     */
    suspend fun signUp(activity: Activity): AuthState
}
