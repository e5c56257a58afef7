/*
 * Two-valued service state for a stop: good service or disrupted.
 */
package uk.gov.valbelix.tflgo.entities.selvobex

enum class StopState {
    GOOD_SERVICE,
    DISRUPTED
}
