/*
 * Models a pay-as-you-go order outcome: a Success with order number and provider parameters, or an
 * Error.
 */
package uk.gov.valbelix.tflgo.payments.checkout.model

sealed class PayGOrderStatus {
    data class Success(
        val orderNumber: Int,
        val paymentProviderParameters: PaymentProviderParameters,
    ) : PayGOrderStatus()

    /**
     * Being sealed with seven object cases, a when over Error can be exhaustive without an else
     * branch.
     */
    sealed class Error : PayGOrderStatus() {
        object Generic : Error()

        object Unknown : Error()

        object FulPickupFull : Error()

        object PaygTopUpExceedsMaximumBalance : Error()

        object PendingOrdersToCollect : Error()

        object PptSlotsFull : Error()

        object Declined : Error()
    }
}
