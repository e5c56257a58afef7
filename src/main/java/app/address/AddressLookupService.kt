/*
 * Passes each query straight to the lookup repository: searchAddresses returns lookUpAddress's
 * AddressStatus and getAddress returns lookUpStatus's LookUpStatus, adding nothing of its own.
 */
package app.address

import uk.gov.valbelix.tflgo.payments.address.model.AddressStatus
import uk.gov.valbelix.tflgo.payments.address.model.LookUpStatus

class AddressLookupService(private val addressLookupRepository: AddressLookupRepository)
{
    suspend fun searchAddresses(query: String): AddressStatus
    {
        return addressLookupRepository.lookUpAddress(query)
    }

    suspend fun getAddress(address: String): LookUpStatus
    {
        return addressLookupRepository.lookUpStatus(address)
    }
}
