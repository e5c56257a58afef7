/*
 * Turns line-status state into the data that the medium and small widgets render. buildLineStatus
 * maps the overall LineStatusCardState, plus an optional event message, to
 * MediumWidgetLineStatusData. It picks colours first through lineColours, then a title, reason,
 * icon and disrupted-line list per state. buildWidgetStatus does the same for one line's
 * LineViewState, with colours from that line's UiLineProperties. In both, the icon variant depends
 * on whether the text is light, so colours are resolved before icons. In the medium result
 * mainColour is a drawable resource id, while in the small result it is a resolved colour int.
 */
package app.widget.linestatus

import android.content.Context
import app.res.R
import app.widget.MediumWidgetLineStatusData
import app.widget.SmallWidgetLineStatusData
import app.widget.WidgetColours
import app.widget.linestatus.AppWidgetHelper.currentTime
import app.widget.linestatus.AppWidgetHelper.drawableId
import app.widget.linestatus.AppWidgetHelper.lineDisplayName
import home.cards.LineStatusCardState
import uk.gov.valbelix.tflgo.entities.Line
import uk.gov.valbelix.tflgo.entities.isNotThamesLink
import uk.gov.valbelix.tflgo.entities.disruptions.GlobalLinesServiceType
import uk.gov.valbelix.tflgo.entities.disruptions.GlobalLinesState
import uk.gov.valbelix.tflgo.entities.events.EventMessageItem
import uk.gov.valbelix.tflgo.model.enums.UiLineProperties
import uk.gov.valbelix.tflgo.view.ui.linestatus.LineViewState

internal object LineStatusFormatter {
    /**
     * isAlternate selects the night-service icon, otherwise the disruption icon. isLightText picks
     * the light or dark variant to match the text colour chosen for the background.
     */
    private fun textColourRes(isLightText: Boolean, isAlternate: Boolean): Int {
        return when{
            isAlternate -> if(isLightText) R.drawable.widget_night_icon_light else R.drawable.widget_night_icon_dark
            else -> if(isLightText) R.drawable.widget_disruption_icon_light else R.drawable.widget_disruption_icon_dark
        }
    }

    private fun lineColours(context: Context, lineData: LineStatusCardState, item: EventMessageItem?): WidgetColours {
        // A non-null event message overrides every state: yellow background drawable, event text
        // colour, and a dark-text flag of false.
        val colours = item?.let {
            val mainColour = drawableId(context,"yellow")
            val textColour = context.getColor(R.color.widget_event_text)

            WidgetColours(mainColour, textColour, false)
        } ?: kotlin.run {
            var isTextColourLight = false
            val mainColour: Int
            val textColour: Int
            // Offline, Unknown and any other non-loaded state get the white background with dark
            // text.
            if(lineData !is LineStatusCardState.LinesStatusLoaded) {
                mainColour = drawableId(context,"white")
                textColour = context.getColor(R.color.widget_text_dark)
            } else {
                val isNightService = lineData.globalLinesStatus.serviceType == GlobalLinesServiceType.Night

                when(lineData.globalLinesStatus.lineStatus) {
                    GlobalLinesState.Closed -> {
                        // Only Closed and GoodService use light text. Every other loaded state,
                        // including both disruption states, falls to white with dark text below.
                        mainColour = drawableId(context,"no_data")
                        textColour = context.getColor(R.color.widget_text_light)
                        isTextColourLight = true
                    }

                    GlobalLinesState.GoodService -> {
                        textColour = context.getColor(R.color.widget_text_light)
                        // Night service with good service uses its own background, e.g.
                        // serviceType Night plus GoodService gives "good_service_night".
                        mainColour = if (isNightService) {
                            drawableId(context,"good_service_night")
                        } else {
                            drawableId(context,"good_service")
                        }
                        isTextColourLight = true
                    }
                    else -> {
                        mainColour = drawableId(context,"white")
                        textColour = context.getColor(R.color.widget_text_dark)
                    }
                }
            }
            WidgetColours(mainColour, textColour, isTextColourLight)
        }
        return colours
    }

    private fun widgetColours(context: Context, lineId: String): WidgetColours {
        val line = UiLineProperties.fromId(lineId)

        // Unlike lineColours, mainColour here is a colour int from getColor, not a drawable id.
        // Text colour and lightness come from the line's own properties.
        val mainColour = context.getColor(line.lineColour)
        val textColour = context.getColor(line.getAbbreviationTextColour(lineId))
        val isTextColourLight = line.isWidgetTextColourLight(lineId)

        return WidgetColours(mainColour, textColour, isTextColourLight)
    }

    fun buildLineStatus(
        lineData: LineStatusCardState,
        context: Context,
        item: EventMessageItem?
    ): MediumWidgetLineStatusData {
        val colours = lineColours(context,lineData, item)
        val mainColour = colours.mainColour
        val textColour = colours.textColour

        val textColourIsLight = colours.isTextLight
        // This is a var because Offline replaces the time with an offline message.
        var updated = currentTime()

        var lineStatus = ""
        var lineReason = ""
        var iconRes: Int? = null
        var lineDisruptions: List<Line> = listOf()

        // The when branches assume the same state that lineColours used, so, e.g., Unknown gets
        // white with dark text and therefore the dark error icon.
        when (lineData) {
            LineStatusCardState.Offline -> {
                lineStatus = context.getString(R.string.widget_offline_title)
                updated = context.getString(R.string.widget_offline_message)
            }

            LineStatusCardState.Unknown -> {
                lineStatus = context.getString(R.string.widget_status_unavailable)
                iconRes = if(textColourIsLight) R.drawable.widget_error_icon_light else R.drawable.widget_error_icon_dark
            }

            is LineStatusCardState.LinesStatusLoaded -> {
                val isRegular = lineData.globalLinesStatus.serviceType == GlobalLinesServiceType.Regular
                val isNight = lineData.globalLinesStatus.serviceType == GlobalLinesServiceType.Night
                // Keeps disrupted lines except Thameslink. The Closed, GoodService, Unknown and
                // fallback branches clear the list again, so only the two disruption states pass
                // lines on.
                val linesList = lineData.globalLinesStatus.lines.filter { it.isDisrupted() && it.isNotThamesLink() }

                lineDisruptions = linesList

                when (lineData.globalLinesStatus.lineStatus) {
                    GlobalLinesState.Closed -> {
                        lineStatus = context.getString(R.string.widget_status_title)
                        lineReason = context.getString(R.string.widget_lines_closed)
                        iconRes = if(textColourIsLight) R.drawable.widget_closed_icon_light else R.drawable.widget_closed_icon_dark
                        lineDisruptions = listOf()
                    }
                    GlobalLinesState.FullyDisrupted -> {
                        // Both disruption states share a title except at night, where the night
                        // title replaces it; the reason text and disruption icon are the same.
                        val text = if(isNight) R.string.widget_night_status_title else R.string.widget_status_title
                        lineStatus = context.getString(text)
                        lineReason = context.getString(R.string.widget_disruptions_reason)
                        iconRes = textColourRes(textColourIsLight, false)
                    }
                    GlobalLinesState.GoodService -> {
                        lineDisruptions = listOf()
                        // A good-service state whose service type is neither Regular nor Night
                        // leaves lineStatus empty and iconRes null. Regular good service also has
                        // no icon.
                        if(isRegular) {
                            lineStatus = context.getString(R.string.widget_good_service)
                        } else if(isNight) {
                            lineStatus = context.getString(R.string.widget_good_service_night)
                            iconRes = textColourRes(textColourIsLight, true)
                        }
                    }
                    GlobalLinesState.PartiallyDisrupted -> {
                        val text = if(isNight) R.string.widget_night_status_title else R.string.widget_status_title
                        lineStatus = context.getString(text)
                        lineReason = context.getString(R.string.widget_disruptions_reason)
                        iconRes = textColourRes(textColourIsLight, false)
                    }
                    GlobalLinesState.Unknown -> {
                        // Unknown global state shows a reason but no icon.
                        lineStatus = context.getString(R.string.widget_status_title)
                        lineReason = context.getString(R.string.widget_status_unknown)
                        lineDisruptions = listOf()
                    }
                    else -> {
                        // Any other state keeps empty status text and reason, no icon and no
                        // disrupted lines.
                        lineDisruptions = listOf()
                    }
                }
            }
        }

        // Arguments are positional, so their order must follow the data class constructor.
        return MediumWidgetLineStatusData(
            lineStatus, lineReason, iconRes, lineDisruptions, updated,
            mainColour, textColour, textColourIsLight
        )
    }

    fun buildWidgetStatus(
        lineId: String, lineData: LineViewState, context: Context
    ): SmallWidgetLineStatusData {
        // Colours are resolved before the Thameslink check, but that branch ignores them and uses
        // fixed colours.
        val colours = widgetColours(context,lineId)
        val mainColour = colours.mainColour
        val textColour = colours.textColour

        val textColourIsLight = colours.isTextLight
        val lineName = lineDisplayName(lineId)
        var updated = currentTime()

        var lineStatus = ""
        var iconRes: Int? = null

        // Thameslink returns early whatever lineData holds: fixed text, dark error icon, the
        // unavailable colour and dark text, with the light flag false.
        if(lineId == UiLineProperties.Thameslink.id) {
            val status = "No longer available"
            val errorIcon = R.drawable.widget_error_icon_dark
            return SmallWidgetLineStatusData(
                lineName,
                status,
                errorIcon,
                updated,
                context.getColor(R.color.widget_unavailable),
                context.getColor(R.color.widget_text_dark),
                false
            )
        }

        when (lineData) {
            is LineViewState.LoadingState -> {
                // Loading is shown like the medium widget's Offline: offline title, and the
                // offline message in place of the time.
                lineStatus = context.getString(R.string.widget_offline_title)
                updated = context.getString(R.string.widget_offline_message)
            }

            is LineViewState.ErrorState -> {
                lineStatus = context.getString(R.string.widget_status_unavailable)
                iconRes = if(textColourIsLight) R.drawable.widget_error_icon_light else R.drawable.widget_error_icon_dark
            }

            is LineViewState.LineData -> {
                val status = lineData.line.status
                val linesList = status?.lineDisruptionDetails
                // Order decides precedence. Closed wins over night mode, and night mode wins over
                // issues. So a night line with issues shows the night title with the disruption
                // icon, and without issues it shows the night icon.
                when {
                    lineData.isClosed -> {
                        lineStatus = context.getString(R.string.widget_line_closed)
                        iconRes = if(textColourIsLight) R.drawable.widget_closed_icon_light else R.drawable.widget_closed_icon_dark
                    }
                    lineData.isNightMode -> {
                        lineStatus = context.getString(R.string.widget_night_status_title)
                        iconRes = if (status?.hasIssues == true) {
                            textColourRes(textColourIsLight, false)
                        } else {
                            textColourRes(textColourIsLight, true)
                        }
                    }
                    status?.hasIssues == true -> {
                        // Shows the first disruption's own status text. With no details or a null
                        // status it falls back to the plural string at quantity 1.
                        lineStatus = linesList?.firstOrNull()?.status
                            ?: context.resources.getQuantityString(R.plurals.widget_line_disruptions, 1)
                        iconRes = textColourRes(textColourIsLight, false)
                    }
                    else -> lineStatus = context.getString(R.string.widget_line_good_service)
                }
            }
        }

        // Loading keeps iconRes null, so only error, closed, night and disrupted states carry an
        // icon.
        return SmallWidgetLineStatusData(
            lineName, lineStatus, iconRes, updated,
            mainColour, textColour, textColourIsLight
        )
    }
}
