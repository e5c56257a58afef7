package app.address

import uk.gov.valbelix.tflgo.payments.address.model.AddressStatus
import uk.gov.valbelix.tflgo.payments.address.model.LookUpStatus

/**
 * Postcode lookups: the addresses found for a postcode, and one address by its lookup key.
 */
interface AddressLookupRepository {

    suspend fun lookUpStatus(query: String): LookUpStatus

    suspend fun lookUpAddress(query: String): AddressStatus
}
