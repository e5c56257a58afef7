/*
 * Thirteen values a JourneyStorage record's non-null tapJourneyType field can hold.
 */
package uk.gov.valbelix.tflgo.securestorage.history.model

enum class TapJourneyType {
    Tube, Rail, CableCar, RiverBus, Bus, Tram, Coach, DLR, TflRail, ElizabethLine, Overground, Hex, NotRecognised
}
