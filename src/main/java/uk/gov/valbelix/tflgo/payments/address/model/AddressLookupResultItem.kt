/*
 * Holds the same key and address strings as AddressLookUpResultItemDto, without Gson annotations.
 */
package uk.gov.valbelix.tflgo.payments.address.model

data class AddressLookupResultItem(val key: String, val address: String)
