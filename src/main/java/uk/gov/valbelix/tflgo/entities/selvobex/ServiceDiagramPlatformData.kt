/*
 * Serializable holder pairing a platform's NaPTAN codes with its optional accessibility data.
 */
package uk.gov.valbelix.tflgo.entities.selvobex

import uk.gov.valbelix.tflgo.entities.PlatformAccessibility
import java.io.Serializable

data class ServiceDiagramPlatformData(
    val naptans: List<String>,
    val accessibility: PlatformAccessibility?
) : Serializable
