/*
 * Declares a Retrofit POST that registers the account and expects no response body.
 */
package app.account

import retrofit2.Response
import retrofit2.http.POST

interface AccountRegistrationApi {

    @POST("Account/RegisterAccount")
    suspend fun registerAccount(): Response<Unit>
}
