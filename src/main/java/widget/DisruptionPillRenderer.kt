/*
 * Shows a widget's disrupted lines in one of three styles, chosen by how many lines there are:
 * text pills with line abbreviations, plain coloured pills, or small dots. It only sets properties
 * on the RemoteViews the caller passes in, and leaves pushing them to the widget to that caller.
 * Item views are found by building a resource name from each list index, so the layout must define
 * enough numbered items for each style.
 */
package widget

import android.content.Context
import android.view.View
import android.widget.RemoteViews
import app.res.R
import app.widget.linestatus.AppWidgetHelper
import uk.gov.valbelix.tflgo.entities.Line
import uk.gov.valbelix.tflgo.model.enums.UiLineProperties

object DisruptionPillRenderer {

    fun updatePills(
        context: Context,
        remoteViews: RemoteViews,
        listOfDisruptions: List<Line>
    ) {
        // All three containers are hidden first so that only the one matching the count shows.
        // With 0 lines, or more than 18, none is shown.
        remoteViews.setViewVisibility(R.id.disruption_pills_text_container, View.GONE)
        remoteViews.setViewVisibility(R.id.disruption_pills_container, View.GONE)
        remoteViews.setViewVisibility(R.id.disruption_dots_container, View.GONE)
        when (listOfDisruptions.size) {
            in 1..3 -> {
                remoteViews.setViewVisibility(R.id.disruption_pills_text_container, View.VISIBLE)
                // Index i maps to the view "item_pill_text_view_i", so 3 lines use indexes 0 to 2.
                // A name with no matching view gives id 0 from getIdentifier.
                listOfDisruptions.forEachIndexed { index, line ->
                    val pillId =
                        context.resources.getIdentifier("item_pill_text_view_$index", "id", context.packageName)
                    // The abbreviation and its text colour come from UiLineProperties for the line
                    // id, and the background drawable comes from AppWidgetHelper.
                    val lineData = UiLineProperties.fromId(line.id)
                    // Item views are only made visible here, never hidden, so unused slots keep
                    // the visibility they have in the inflated layout.
                    remoteViews.setViewVisibility(pillId, View.VISIBLE)
                    remoteViews.setTextViewText(pillId, lineData.abbreviation)
                    remoteViews.setTextColor(pillId, context.getColor(lineData.getAbbreviationTextColour(line.id)))
                    remoteViews.setInt(
                        pillId,
                        "setBackgroundResource",
                        AppWidgetHelper.drawableId(context, line.id, true)
                    )
                }
            }
            in 4..8 -> {
                // With 4 to 8 lines the pills carry no text, only the line's background drawable,
                // at indexes 0 to 7.
                remoteViews.setViewVisibility(R.id.disruption_pills_container, View.VISIBLE)
                listOfDisruptions.forEachIndexed { index, line ->
                    val viewId = context.resources.getIdentifier("item_pill_view_$index", "id", context.packageName)
                    remoteViews.setViewVisibility(viewId, View.VISIBLE)
                    remoteViews.setInt(
                        viewId,
                        "setBackgroundResource",
                        AppWidgetHelper.drawableId(context, line.id, true)
                    )
                }
            }
            in 9..18 -> {
                // Dots use indexes 0 to 17 and call drawableId without the third argument that the
                // pills pass.
                remoteViews.setViewVisibility(R.id.disruption_dots_container, View.VISIBLE)
                listOfDisruptions.forEachIndexed { index, line ->
                    val viewId = context.resources.getIdentifier("item_dot_view_$index", "id", context.packageName)
                    remoteViews.setViewVisibility(viewId, View.VISIBLE)
                    remoteViews.setInt(
                        viewId,
                        "setBackgroundResource",
                        AppWidgetHelper.drawableId(context, line.id)
                    )
                }
            }
        }
    }
}
