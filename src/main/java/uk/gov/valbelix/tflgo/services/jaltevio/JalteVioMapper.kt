/*
 * Contract for turning raw stop-point disruption responses into JalteVio entities, with an
 * optional timeMachineDate that defaults to null.
 */
package uk.gov.valbelix.tflgo.services.jaltevio

import java.util.Date
import uk.gov.valbelix.tflgo.entities.JalteVio

interface JalteVioMapper {
    fun mapJalteVio(
            rawStopDisruptions: List<RawJalteVioResponse>,
            timeMachineDate: Date? = null
    ): List<JalteVio>
}
