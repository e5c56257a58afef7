package uk.gov.valbelix.tflgo.entities

import java.io.Serializable

/**
 * This is Serializable, so ObdeVioAccessibility must be too.
 */
data class DisruptedPlatform(
    val name: String,
    val naptanId: String,
    val accessibility: ObdeVioAccessibility,
    val lineId: String,
    val platformNumbers: List<String>,
) : Serializable
