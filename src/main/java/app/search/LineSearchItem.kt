/*
 * A search item wrapping a Line, with type LINE and all four display texts empty.
 */
package app.search

import uk.gov.valbelix.tflgo.search.SearchItemType
import uk.gov.valbelix.tflgo.entities.Line

class LineSearchItem(
        val line: Line
) : SearchItem(
        type = SearchItemType.LINE,
        primaryText = "",
        secondaryText = "",
        primaryTextAccessible = "",
        secondaryTextAccessible = ""
)
