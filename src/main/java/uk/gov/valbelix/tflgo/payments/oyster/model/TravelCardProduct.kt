/*
 * Sealed result of a travel card product lookup: Success carries the product's details, and Error
 * is one of two failures.
 */
package uk.gov.valbelix.tflgo.payments.oyster.model

sealed class TravelCardProduct {
    data class Success(
        val name: String,
        val price: Double,
        val productCode: Int,
        val start: String,
        val end: String
    ) : TravelCardProduct()

    sealed class Error : TravelCardProduct() {
        object Generic : Error()
        object ProductNotFound : Error()
    }
}
