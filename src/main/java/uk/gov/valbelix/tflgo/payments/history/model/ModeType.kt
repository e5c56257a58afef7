/*
 * Lists the transport modes a journey can be recorded against.
 */
package uk.gov.valbelix.tflgo.payments.history.model

enum class ModeType {
    None,
    Rail,
    Bus,
    Tram,
    RiverBus,
    CableCar
}
