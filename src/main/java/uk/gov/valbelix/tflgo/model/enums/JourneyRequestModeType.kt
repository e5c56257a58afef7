/*
 * Each constant pairs a mode with the string held in value.
 */
package uk.gov.valbelix.tflgo.model.enums

enum class JourneyRequestModeType(val value: kotlin.String) {
    WALK("walking"),
    CYCLE("cycle"),
    BUS("bus"),
    NO_MODE("")
}
