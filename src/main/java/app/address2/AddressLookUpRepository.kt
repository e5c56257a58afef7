package app.address2

import api.result.SafeApiCall
import app.address.AddressLookUpApi

class AddressLookUpRepository(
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
