/*
 * Immutable, Java-serializable record pairing a route name and service type with its naptan id
 * list.
 */
package uk.gov.valbelix.tflgo.services.selvobex

import java.io.Serializable

data class RawLineRoute(
    val name: String,
    val naptanIds: List<String>,
    val serviceType: String,
) : Serializable
