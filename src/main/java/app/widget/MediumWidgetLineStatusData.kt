package app.widget

import java.io.Serializable
import uk.gov.valbelix.tflgo.entities.Line

/**
 * Serializable. disruptions holds the disrupted lines, so each must also be serializable or
 * writing the object fails.
 */
data class MediumWidgetLineStatusData(
    val title: String,
    val subTitle: String,
    val disruptionIcon: Int?,
    val disruptions: List<Line>,
    val timeStamp: String,
    val backgroundDrawable: Int,
    val textColour: Int,
    val isTextLight: Boolean
) : Serializable
