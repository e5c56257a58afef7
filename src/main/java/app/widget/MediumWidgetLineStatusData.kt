package app.widget

import java.io.Serializable

/**
 * Serializable. disruptions holds Any?, so every non-null element must also be serializable or
 * writing the object fails.
 */
data class MediumWidgetLineStatusData(
    val title: String,
    val subTitle: String,
    val disruptionIcon: Int?,
    val disruptions: List<Any?>,
    val timeStamp: String,
    val backgroundDrawable: Int,
    val textColour: Int,
    val isTextLight: Boolean
) : Serializable
