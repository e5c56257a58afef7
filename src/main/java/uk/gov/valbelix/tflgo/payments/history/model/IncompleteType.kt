/*
 * Enumerates incompleteness kinds: None, Origin or Destination.
 */
package uk.gov.valbelix.tflgo.payments.history.model

enum class IncompleteType {
    None,
    Origin,
    Destination
}
