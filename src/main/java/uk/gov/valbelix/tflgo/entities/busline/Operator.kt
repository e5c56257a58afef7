package uk.gov.valbelix.tflgo.entities.busline

import java.io.Serializable

/**
 * Serializable, as the BusLine that holds it is.
 */
data class Operator(
        val id: String?,
        val name: String?,
        val agency: String?
) : Serializable
