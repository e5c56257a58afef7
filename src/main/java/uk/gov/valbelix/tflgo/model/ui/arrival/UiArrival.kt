/*
 * Wraps a Line for display, converting each platform to a UiPlatform and deriving a comparison
 * key, a colour looked up by line id, and a disruption flag.
 */
package uk.gov.valbelix.tflgo.model.ui.arrival

import uk.gov.valbelix.tflgo.entities.Line
import uk.gov.valbelix.tflgo.model.enums.UiLineProperties
import uk.gov.valbelix.tflgo.utilities.extension.normalise
import java.util.Locale

data class UiArrival(
    val line: Line,
) {
    val id: String = line.id
    val name: String = line.name
    val nameForComparison: String = line.name.normalise().lowercase(Locale.getDefault())
    val platforms: List<UiPlatform> = line.platforms.map { UiPlatform(it) }
    val noArrivals = platforms.isEmpty()
    val colour = UiLineProperties.fromValue(id).lineColour
    /**
     * A missing status counts as not disrupted.
     */
    val isDisrupted = line.status?.hasIssues ?: false
}
