package app.userdetails

import uk.gov.valbelix.tflgo.securestorage.user.model.MSALUser
import uk.gov.valbelix.tflgo.securestorage.user.model.UserDetails
import uk.gov.valbelix.tflgo.usernetwork.userdetails.service.UserDetailsService
import user.session.UserSessionManager

/**
 * The signed-in customer's details: read from the session, loaded from the account API when the
 * session has none, and kept in the session once loaded.
 */
class UserDetailsProvider(
    private val userDetailsService: UserDetailsService,
    private val msalUserSession: UserSessionManager
) {

    suspend fun getUserDetails(): UserDetails =
        msalUserSession.getUser()?.userDetails ?: refreshUserDetails()

    /**
     * Always asks the API; throws what the service throws.
     */
    suspend fun refreshUserDetails(): UserDetails {
        val userDetails = userDetailsService.getCustomerDetails()
        msalUserSession.updateUserDetails(userDetails)
        return userDetails
    }

    /**
     * The session's user with freshly loaded details, or the user as stored when loading fails;
     * null without a session.
     */
    suspend fun loadUserSafely(): MSALUser? =
        try {
            refreshUserDetails()
            msalUserSession.getUser()
        } catch (exception: Exception) {
            msalUserSession.getUser()
        }
}
