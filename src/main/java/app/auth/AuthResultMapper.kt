/*
 * Converts an MSAL authentication result and the authority URL it came from into an MSALUser.
 */
package app.auth

import com.microsoft.identity.client.IAuthenticationResult
import uk.gov.valbelix.tflgo.securestorage.user.model.MSALUser

class AuthResultMapper {
    fun toMsalUser(
        result: IAuthenticationResult,
        authorityUrl: String
    ): MSALUser {
        // deleteAccessToken is always null here; the other fields come straight from the result,
        // except authorityUrl, which comes from the caller.
        return MSALUser(
            accessToken = result.accessToken,
            deleteAccessToken = null,
            expireDate = result.expiresOn,
            tenantId = result.tenantId,
            account = result.account,
            authorityUrl = authorityUrl
        )
    }
}
