/*
 * Three correction kinds, None, Manual and Auto, as enum constants.
 */
package uk.gov.valbelix.tflgo.payments.contactless.model

enum class CorrectionType {
    None,
    Manual,
    Auto
}
