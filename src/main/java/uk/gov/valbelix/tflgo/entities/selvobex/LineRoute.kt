/*
 * Names one route of a line with its naptanIds list and service type, and implements
 * java.io.Serializable.
 */
package uk.gov.valbelix.tflgo.entities.selvobex

import java.io.Serializable

import uk.gov.valbelix.tflgo.entities.disruptions.GlobalLinesServiceType

data class LineRoute(
    val name: String,
    val naptanIds: List<String>,
    val serviceType: GlobalLinesServiceType,
) : Serializable
