/*
 * Wraps each address lookup API call in callApi: the picklist found for a postcode, and one full
 * address by its key.
 */
package app.address

import api.result.SafeApiCall

class AddressLookUpService(
    private val addressLookUpApi: AddressLookUpApi
) : SafeApiCall() {

    /**
     * Results come back in whatever form SafeApiCall.callApi produces.
     */
    suspend fun lookUpPicklist(postCode: String) = callApi {
        addressLookUpApi.getPicklist(postCode)
    }

    suspend fun getAddress(key: String) = callApi {
        addressLookUpApi.getAddress(key)
    }
}
