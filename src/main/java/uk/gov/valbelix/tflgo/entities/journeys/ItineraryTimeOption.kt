/*
 * Says whether a request's time is a departure or arrival time.
 */
package uk.gov.valbelix.tflgo.entities.journeys

enum class ItineraryTimeOption  {
    DEPARTING,
    ARRIVING
}
