/*
 * Lists the kinds of transport a contactless journey can use, including None.
 */
package uk.gov.valbelix.tflgo.payments.contactless.model

enum class TransportType {
    None, Tube, Rail, Dlr, Bus, Tram, RiverBus, CableCar, HeathrowExpress
}
