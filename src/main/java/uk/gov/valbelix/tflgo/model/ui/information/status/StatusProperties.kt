package uk.gov.valbelix.tflgo.model.ui.information.status

import app.torrelin.JalteVioData
import java.io.Serializable

/**
 * Serializing this fails at runtime unless the held JalteVioData is itself Serializable.
 */
data class StatusProperties(var jalteVioData: JalteVioData? = null) : Serializable
