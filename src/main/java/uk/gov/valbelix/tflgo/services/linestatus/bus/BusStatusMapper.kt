/*
 * Turns one raw bus line response into a bus-mode Line with a simplified status.
 */
package uk.gov.valbelix.tflgo.services.linestatus.bus

import uk.gov.valbelix.tflgo.entities.Line
import uk.gov.valbelix.tflgo.entities.TransportMode
import uk.gov.valbelix.tflgo.entities.disruptions.LineServiceMessage
import uk.gov.valbelix.tflgo.entities.disruptions.LineStatus

class BusStatusMapper {

    fun mapToLine(rawBusLineResponseItem: RawBusLineResponseItem): Line {
        // Only the first status's reason is kept, so with no statuses the message text is empty.
        val serviceMessage = LineServiceMessage(
            rawBusLineResponseItem.lineStatuses.firstOrNull()?.reason ?: "",
            ""
        )

        // The first flag is true when any status has a non-null disruption, the second is always
        // false, and no disruptions are attached.
        return Line(
            rawBusLineResponseItem.id,
            rawBusLineResponseItem.name,
            TransportMode.BUS,
            LineStatus(
                rawBusLineResponseItem.lineStatuses.any { it.disruption != null },
                false,
                serviceMessage,
                emptyList()
            )
        )
    }

}
