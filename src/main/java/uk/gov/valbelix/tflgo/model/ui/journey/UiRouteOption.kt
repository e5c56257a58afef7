/*
 * Carries one route option as a Parcelable value, with nullable directions and line identifier,
 * and line properties that can be reassigned after construction.
 */
package uk.gov.valbelix.tflgo.model.ui.journey

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import uk.gov.valbelix.tflgo.model.enums.UiLineProperties
import uk.gov.valbelix.tflgo.model.response.journeyplanner.LineIdentifier

@Parcelize
data class UiRouteOption(
    val name: String,
    val directions: List<String>?,
    val lineIdentifier: LineIdentifier?,
    var uiLineProperties: UiLineProperties
) : Parcelable
