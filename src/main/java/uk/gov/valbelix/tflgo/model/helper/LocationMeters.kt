/*
 * Holds a position as two mutable meter values, both starting at zero.
 */
package uk.gov.valbelix.tflgo.model.helper

class LocationMeters {

    var latitudeInMeters: Double = 0.0

    var longitudeInMeters: Double = 0.0
}
