/*
 * Serializable value holder for one line's small-widget display: name, status, optional icon,
 * colours and timestamp.
 */
package app.widget

import java.io.Serializable

data class SmallWidgetLineStatusData(
    val lineName: String,
    val lineStatus: String,
    val disruptionIcon: Int?,
    val timeStamp: String,
    val mainColour: Int,
    val textColour: Int,
    val isTextLight: Boolean
) : Serializable
