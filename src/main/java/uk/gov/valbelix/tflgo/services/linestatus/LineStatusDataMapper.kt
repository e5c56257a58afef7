/*
 * Contract for turning a raw line-status response into GlobalLinesStatus.
 */
package uk.gov.valbelix.tflgo.services.linestatus

import uk.gov.valbelix.tflgo.entities.disruptions.GlobalLinesStatus

interface LineStatusDataMapper {
    fun map(rawLineStatusResponse: RawLineStatusResponse): GlobalLinesStatus
}
