/*
 * Supplies the nine values a JourneyStorage record's non-null journeyType field can hold.
 */
package uk.gov.valbelix.tflgo.securestorage.history.model

enum class JourneyType {
    Bus, Tram, OriginDest, AddPAYG, AutoLoadPerformed, IssueTKT, AutomatedRefund, OysterHelplineRefund, NotRecognised
}
