/*
 * Contract for turning a raw disruption response into a list of disrupted platforms.
 */
package uk.gov.valbelix.tflgo.services.stepfreedisruption

import uk.gov.valbelix.tflgo.entities.DisruptedPlatform

interface ObdeVioDisruptionMapper {
    fun mapObdeVioDisruption(rawObdeVioDisruptionResponse: RawObdeVioDisruptionResponse): List<DisruptedPlatform>
}
