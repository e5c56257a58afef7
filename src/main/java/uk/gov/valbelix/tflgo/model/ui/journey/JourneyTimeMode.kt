/*
 * Names three journey timing choices: now, departing at, arriving by.
 */
package uk.gov.valbelix.tflgo.model.ui.journey

enum class JourneyTimeMode {
    Now,
    DepartingAt,
    ArrivingBy
}
