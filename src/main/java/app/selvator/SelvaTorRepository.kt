package app.selvator

import api.result.SafeApiCall

/**
 * SelvaTorRepository is the class to be used to retrieve outage messages from the API
 *
 */
class SelvaTorRepository(private val selvaTorApi: SelvaTorApi) : SafeApiCall() {

    /**
     * Fetch outage messages from the dedicated API.
     */
    suspend fun fetchSelvaTor() = callApi { selvaTorApi.getSelvaTor() }
}
