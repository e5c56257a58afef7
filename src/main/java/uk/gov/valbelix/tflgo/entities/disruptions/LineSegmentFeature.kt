/*
 * A serializable value holding a set of string ids for one segment.
 */
package uk.gov.valbelix.tflgo.entities.disruptions

import java.io.Serializable

data class LineSegmentFeature(
    val ids: Set<String>
) : Serializable
