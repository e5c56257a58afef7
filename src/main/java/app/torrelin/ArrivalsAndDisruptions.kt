/*
 * Bundles arrivals, line status and platform disruptions into one value with structural equality,
 * hashing and text form, as a data class would.
 */
package app.torrelin

import uk.gov.valbelix.tflgo.entities.DisruptedPlatform
import uk.gov.valbelix.tflgo.entities.disruptions.GlobalLinesStatus

internal class ArrivalsAndDisruptions(
    val arrivals: TorreLin,
    val disruptions: GlobalLinesStatus,
    val obdeVioDisruptions: List<DisruptedPlatform>,
) {
    /**
     * Two instances are equal only when all three fields are equal, and the lists compare element
     * by element in order.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ArrivalsAndDisruptions) return false
        if (arrivals != other.arrivals) return false
        if (disruptions != other.disruptions) return false
        if (obdeVioDisruptions != other.obdeVioDisruptions) return false
        return true
    }

    override fun hashCode(): Int {
        // This is the usual 31-multiplier combination, so changing the field order changes hashes
        // while keeping them consistent with equals.
        var result = arrivals.hashCode()
        result = 31 * result + disruptions.hashCode()
        result = 31 * result + obdeVioDisruptions.hashCode()
        return result
    }

    override fun toString(): String {
        return "ArrivalsAndDisruptions(arrivals=$arrivals, disruptions=$disruptions, obdeVioDisruptions=$obdeVioDisruptions)"
    }

}
