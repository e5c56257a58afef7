/*
 * Holds one line at a bus stop, with every field required; it is Serializable so a RawBusStop
 * holding these can serialize.
 */
package uk.gov.valbelix.tflgo.services.selvobex

import java.io.Serializable

data class RawBusStopLine(
    val id: String,
    val name: String,
    val uri: String,
    val type: String,
    val mode: String,
    val routeType: String,
    val status: String,
) : Serializable
