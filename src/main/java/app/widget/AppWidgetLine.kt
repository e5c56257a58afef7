/*
 * Builds the fixed lists of lines a widget can be set to show, pairing each line's id with its
 * display name from UiLineProperties. getLines chooses either the six-entry overground list or the
 * longer default list, then can put a single catch-all entry from WidgetKey in front of it.
 * Nothing is cached: every call builds new lists, so the order of entries always follows the order
 * they are written here.
 */
package app.widget

import app.settings.WidgetKey
import uk.gov.valbelix.tflgo.model.enums.UiLineProperties

/**
 * As a data class, equality and hashing use both id and lineName, so two entries match only when
 * both fields agree.
 */
data class AppWidgetLine(val id: String, val lineName: String) {
    companion object {

        /**
         * One-entry list holding the catch-all choice built from WidgetKey's ALL id and name;
         * getLines puts it ahead of every other entry when asked.
         */
        private fun allLines(): List<AppWidgetLine> {
            return listOf(
                AppWidgetLine(
                    id = WidgetKey.WIDGET_LINE_ID_ALL.value,
                    lineName = WidgetKey.WIDGET_LINE_NAME_ALL.value
                )
            )
        }

        /**
         * Fifteen entries are written here, and the six from overgroundLines are appended after
         * them, giving 21 in total; this order is the order getLines returns.
         */
        private fun tubeLines(): List<AppWidgetLine> {
            return listOf(
                AppWidgetLine(
                    id = UiLineProperties.Bakerloo.id,
                    lineName = UiLineProperties.Bakerloo.lineName
                ),
                AppWidgetLine(
                    id = UiLineProperties.Central.id,
                    lineName = UiLineProperties.Central.lineName
                ),
                AppWidgetLine(
                    id = UiLineProperties.Circle.id,
                    lineName = UiLineProperties.Circle.lineName
                ),
                AppWidgetLine(
                    id = UiLineProperties.District.id,
                    lineName = UiLineProperties.District.lineName
                ),
                AppWidgetLine(
                    id = UiLineProperties.DLR.id,
                    lineName = UiLineProperties.DLR.lineName
                ),
                AppWidgetLine(
                    id = UiLineProperties.Elizabeth.id,
                    lineName = UiLineProperties.Elizabeth.lineName
                ),
                AppWidgetLine(
                    id = UiLineProperties.LondonCableCar.id,
                    lineName = UiLineProperties.LondonCableCar.lineName
                ),
                AppWidgetLine(
                    id = UiLineProperties.HammersmithAndCity.id,
                    lineName = UiLineProperties.HammersmithAndCity.lineName
                ),
                AppWidgetLine(
                    id = UiLineProperties.Jubilee.id,
                    lineName = UiLineProperties.Jubilee.lineName
                ),
                AppWidgetLine(
                    id = UiLineProperties.Metropolitan.id,
                    lineName = UiLineProperties.Metropolitan.lineName
                ),
                AppWidgetLine(
                    id = UiLineProperties.Northern.id,
                    lineName = UiLineProperties.Northern.lineName
                ),
                AppWidgetLine(
                    id = UiLineProperties.Piccadilly.id,
                    lineName = UiLineProperties.Piccadilly.lineName
                ),
                AppWidgetLine(
                    id = UiLineProperties.Tram.id,
                    lineName = UiLineProperties.Tram.lineName
                ),
                AppWidgetLine(
                    id = UiLineProperties.Victoria.id,
                    lineName = UiLineProperties.Victoria.lineName
                ),
                AppWidgetLine(
                    id = UiLineProperties.WaterlooAndCity.id,
                    lineName = UiLineProperties.WaterlooAndCity.lineName
                )
            ) + overgroundLines()
        }

        /**
         * Six entries, used on their own when getLines is asked for overground, and also as the
         * tail of tubeLines.
         */
        private fun overgroundLines(): List<AppWidgetLine> {
            return listOf(
                AppWidgetLine(
                    id = UiLineProperties.Liberty.id,
                    lineName = UiLineProperties.Liberty.lineName
                ),
                AppWidgetLine(
                    id = UiLineProperties.Lioness.id,
                    lineName = UiLineProperties.Lioness.lineName
                ),
                AppWidgetLine(
                    id = UiLineProperties.Mildmay.id,
                    lineName = UiLineProperties.Mildmay.lineName
                ),
                AppWidgetLine(
                    id = UiLineProperties.Suffragette.id,
                    lineName = UiLineProperties.Suffragette.lineName
                ),
                AppWidgetLine(
                    id = UiLineProperties.Windrush.id,
                    lineName = UiLineProperties.Windrush.lineName
                ),
                AppWidgetLine(
                    id = UiLineProperties.Weaver.id,
                    lineName = UiLineProperties.Weaver.lineName
                )
            )
        }

        /**
         * Both flags default to false. Worked cases: getLines() gives 21 entries,
         * getLines(overground = true) gives 6, getLines(all = true) gives 22 with the catch-all
         * first, and setting both flags gives 7.
         */
        fun getLines(all: Boolean = false, overground: Boolean = false): List<AppWidgetLine> {
            // The overground flag swaps lists instead of merging them, and the default list
            // already ends with the same six overground entries.
            val lines = if (overground) {
                overgroundLines()
            } else {
                tubeLines()
            }

            // Concatenation puts the catch-all first, so an index-based choice of zero means every
            // line whenever all is true.
            return if (all) {
                allLines() + lines
            } else {
                lines
            }
        }
    }

}
