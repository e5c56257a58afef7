/*
 * Carries an order's number, status text and payment provider parameters as one serializable
 * value.
 */
package uk.gov.valbelix.tflgo.payments.checkout.model

import java.io.Serializable

data class OrderResponseDTO(
    val OrderNumber: Int,
    val OrderStatus: String,
    val PaymentProviderParameters: PaymentProviderParameters,
) : Serializable
