/*
 * Keeps an MSAL sign-in: its access token, its expiry and the IAccount it belongs to, plus
 * optional tenant, user details and authority URL.
 */
package uk.gov.valbelix.tflgo.securestorage.user.model

import com.microsoft.identity.client.IAccount
import java.io.Serializable
import java.util.Date

data class MSALUser(
        val accessToken: String,
        val deleteAccessToken: String?,
        val expireDate: Date,
        val tenantId: String? = null,
        val account: IAccount,
        val userDetails: UserDetails? = null,
        val authorityUrl: String?
) : Serializable
