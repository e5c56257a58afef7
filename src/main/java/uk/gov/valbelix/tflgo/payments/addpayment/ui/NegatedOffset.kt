/*
 * Negates its width argument, so 1080 gives an offset of -1080.
 */
package uk.gov.valbelix.tflgo.payments.addpayment.ui

internal val BillingAddressPopExitOffset = { size: Int -> -size }
