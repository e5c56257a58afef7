/*
 * Keeps a signed-in user's access and refresh tokens, their expiry and optional details.
 */
package uk.gov.valbelix.tflgo.securestorage.user.model

import java.io.Serializable
import java.util.Date

data class User(
        val accessToken: String,
        val refreshToken: String,
        val expireDate: Date,
        val userDetails: UserDetails? = null
) : Serializable
