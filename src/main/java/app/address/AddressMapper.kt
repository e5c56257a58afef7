/*
 * Converts address lookup responses into the app's status types: a single address becomes
 * AddressStatus.Success wrapping an Address, and a picklist becomes LookUpStatus.Success listing
 * one item per entry. Neither method returns a failure case.
 */
package app.address

import uk.gov.valbelix.tflgo.payments.address.model.Address
import uk.gov.valbelix.tflgo.payments.address.model.AddressDto
import uk.gov.valbelix.tflgo.payments.address.model.AddressLookUpResultDto
import uk.gov.valbelix.tflgo.payments.address.model.AddressLookupResultItem
import uk.gov.valbelix.tflgo.payments.address.model.AddressStatus
import uk.gov.valbelix.tflgo.payments.address.model.LookUpStatus

/**
 * Holds no state, so one instance can be shared and its methods called in any order.
 */
class AddressMapper {

    /**
     * Always returns Success, copying each field one to one.
     */
    fun toAddressStatus(addressDto: AddressDto): AddressStatus =
        AddressStatus.Success(
            Address(
                houseNumber = addressDto.houseNumber,
                houseName = addressDto.houseName,
                streetName = addressDto.streetName,
                addressLine2 = addressDto.addressLine2,
                city = addressDto.city,
                postCode = addressDto.postCode
            )

        )

    /**
     * An empty items list still gives Success, with an empty list rather than a failure.
     */
    fun toLookUpStatus(dto: AddressLookUpResultDto): LookUpStatus =
        LookUpStatus.Success(
            addressList = dto.items.map {
                // Keeps each entry's key and address in the order of dto.items, so every key stays
                // paired with its own address.
                AddressLookupResultItem(
                    key = it.key,
                    address = it.address
                )
            }
        )
}
