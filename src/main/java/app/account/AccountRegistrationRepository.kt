package app.account

import api.result.ApiResult

/**
 * Registers the signed-in customer's account with the payments API, which must happen once
 * after each sign-in before the cards can be read.
 */
interface AccountRegistrationRepository {

    suspend fun registerAccount(): ApiResult
}
