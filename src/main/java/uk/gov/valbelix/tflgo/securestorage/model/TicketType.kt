/*
 * Lists the ticket types a ProductDTO can carry, including NotRecognized.
 */
package uk.gov.valbelix.tflgo.securestorage.model

enum class TicketType {
  Travelcard,
  BusTram,
  NotRecognized;
}
