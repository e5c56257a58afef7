/*
 * Fixed set of charge kinds that a journey's nullable chargeType field can hold.
 */
package uk.gov.valbelix.tflgo.securestorage.history.model

enum class ChargeType {
    PENDING, CAPPED, HOPPER, NIGHT, ADJUSTED
}
