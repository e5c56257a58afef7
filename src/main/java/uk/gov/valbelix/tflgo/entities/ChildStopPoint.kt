/*
 * Serializable holder for a single nullable naptanCode.
 */
package uk.gov.valbelix.tflgo.entities

import java.io.Serializable

data class ChildStopPoint(val naptanCode: String?) : Serializable
