/*
 * Retrofit DELETE on the relative Customer path; any response body is ignored as Unit.
 */
package app.account

import retrofit2.Response
import retrofit2.http.DELETE

interface DeleteAccountApi {
    @DELETE("Customer")
    suspend fun deleteAccount() : Response<Unit>
}
