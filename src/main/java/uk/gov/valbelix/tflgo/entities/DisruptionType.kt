/*
 * Fixed set of five disruption types, ranging from Closure to Unknown.
 */
package uk.gov.valbelix.tflgo.entities

enum class DisruptionType {
    Closure,
    PartClosure,
    Information,
    InterchangeMessage,
    Unknown
}
