/*
 * Declares three plain constants that carry no data or serialization mapping.
 */
package uk.gov.valbelix.tflgo.model.enums

enum class KeylineStyle {
    SINGLE,
    DOUBLE,
    TRIPLE
}
