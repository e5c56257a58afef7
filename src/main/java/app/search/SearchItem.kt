/*
 * Display fields shared by every search row, with both visual and accessibility text.
 */
package app.search

import uk.gov.valbelix.tflgo.search.SearchItemType
sealed class SearchItem(
    val type: SearchItemType,
    val primaryText: String,
    val secondaryText: String,
    val primaryTextAccessible: String,
    val secondaryTextAccessible: String
)
