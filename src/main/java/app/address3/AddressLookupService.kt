package app.address3

import app.address.AddressLookupRepository

/**
 * Passes calls straight to the repository. Results and exceptions come back unchanged.
 */
class AddressLookupService(private val addressLookupRepository: AddressLookupRepository)
{
    suspend fun searchAddresses(query: String): AddressResponse
    {
        return addressLookupRepository.searchAddresses(query)
    }

    suspend fun getAddress(address: String): AddressResponse
    {
        return addressLookupRepository.getAddress(address)
    }
}
