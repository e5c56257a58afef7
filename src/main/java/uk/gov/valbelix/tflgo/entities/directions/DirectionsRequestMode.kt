/*
 * Travel modes a request can use, each paired with a lowercase string value.
 */
package uk.gov.valbelix.tflgo.entities.directions

enum class DirectionsRequestMode(val value: String) {
    BICYCLING("bicycling"),
    WALKING("walking"),
}
