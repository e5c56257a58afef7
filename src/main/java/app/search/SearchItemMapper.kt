/*
 * Converts between in-memory search items and SearchHistory database rows. The item kind is stored
 * as the ordinal of a private SearchType enum and read back through a lookup table. A stop point's
 * lines are stored as a Gson JSON array of LineRecord objects. Stop points and places keep their
 * display texts, and lines keep only id and name; every new row is stamped with the current time.
 * Location items and any unlisted item type throw IllegalStateException.
 */
package app.search

import app.searchhistory.SearchHistory
import com.google.gson.reflect.TypeToken
import com.google.gson.Gson
import java.util.Date
import uk.gov.valbelix.tflgo.entities.Coordinates
import uk.gov.valbelix.tflgo.entities.Line
import uk.gov.valbelix.tflgo.entities.TransportMode

class SearchItemMapper(private val gson: Gson) {

    fun toSearchItem(searchHistory: SearchHistory): SearchItem {
        // fromOrdinal throws for an unknown type value. The !! reads below throw
        // NullPointerException when a row of that type lacks its stop point id or coordinates.
        return when (SearchType.fromOrdinal(searchHistory.type)) {
            SearchType.StopPoint -> StopPointItem(
                stopPointId = searchHistory.stopPointId!!,
                icsCode = searchHistory.id,
                lines = decodeLines(searchHistory),
                primaryText = searchHistory.primaryText,
                secondaryText = searchHistory.secondaryText,
                primaryTextAccessible = searchHistory.primaryTextAccessible,
                secondaryTextAccessible = searchHistory.secondaryTextAccessible
            )

            SearchType.Place -> PlaceSearchItem(
                placeId = searchHistory.id,
                coordinates = Coordinates(
                    searchHistory.latitude!!,
                    searchHistory.longitude!!
                ),
                primaryText = searchHistory.primaryText,
                secondaryText = searchHistory.secondaryText,
                primaryTextAccessible = searchHistory.primaryTextAccessible,
                secondaryTextAccessible = searchHistory.secondaryTextAccessible
            )

            // Transport mode is not stored for a line, so the rebuilt Line uses the constructor's
            // default for it.
            SearchType.Line -> LineSearchItem(
                line = Line(
                    id = searchHistory.id,
                    name = searchHistory.primaryText
                )
            )
        }
    }

    fun toHistoryEntry(searchItem: SearchItem): SearchHistory {
        return when (searchItem) {
            is StopPointItem -> SearchHistory(
                id = searchItem.icsCode,
                createdAt = Date().time,
                type = SearchType.StopPoint.ordinal,
                primaryText = searchItem.primaryText,
                secondaryText = searchItem.secondaryText,
                primaryTextAccessible = searchItem.primaryTextAccessible,
                secondaryTextAccessible = searchItem.secondaryTextAccessible,
                stopPointId = searchItem.stopPointId,
                lines = encodeLines(searchItem),
                latitude = null,
                longitude = null
            )

            is PlaceSearchItem -> SearchHistory(
                id = searchItem.placeId,
                createdAt = Date().time,
                type = SearchType.Place.ordinal,
                primaryText = searchItem.primaryText,
                secondaryText = searchItem.secondaryText,
                primaryTextAccessible = searchItem.primaryTextAccessible,
                secondaryTextAccessible = searchItem.secondaryTextAccessible,
                stopPointId = null,
                lines = null,
                latitude = searchItem.coordinates!!.latitude,
                longitude = searchItem.coordinates!!.longitude,
            )

            is LineSearchItem -> SearchHistory(
                id = searchItem.line.id,
                createdAt = Date().time,
                type = SearchType.Line.ordinal,
                primaryText = searchItem.line.name,
                secondaryText = "",
                primaryTextAccessible = searchItem.line.name,
                secondaryTextAccessible = "",
                stopPointId = null,
                lines = null,
                latitude = null,
                longitude = null
            )

            is LocationSearchItem -> throw IllegalStateException("Location is not supported on the database")
            else -> throw IllegalStateException("Item not supported on the database")
        }
    }

    private fun decodeLines(searchHistory: SearchHistory): List<Line> {
        // The TypeToken subclass keeps the ArrayList<LineRecord> element type at runtime for Gson.
        // A null lines column gives null, which fails the assignment to this non-null variable.
        val lines: ArrayList<LineRecord> = gson.fromJson(
            searchHistory.lines,
            LineListToken().getType()
        )
        return lines.map { e -> Line(e.id, e.name, e.transportMode) }
    }

    /**
     * Each Line is copied into a LineRecord, so the JSON holds id, name and transportMode for each
     * entry.
     */
    private fun encodeLines(searchItem: StopPointItem): String {
        return gson.toJson(searchItem.lines.map { e -> LineRecord(e) })
    }

    // JSON form of a line as stored in the history entry
    private class LineRecord(
        line: Line,
        val id: String = line.id,
        val name: String = line.name,
        val transportMode: TransportMode = line.transportMode,
    )

    /**
     * Only the ordinal is persisted, so reordering or inserting constants changes what existing
     * rows mean; new kinds belong at the end.
     */
    private enum class SearchType {
        StopPoint,
        Place,
        Line;

        companion object {
            /**
             * Built once from values(), mapping 0 to StopPoint, 1 to Place and 2 to Line.
             */
            private val byOrdinal = values().associateBy(SearchType::ordinal)
            fun fromOrdinal(key: Int) = byOrdinal[key]
                ?: throw IllegalStateException("Unknown search history database type")
        }
    }

    private class LineListToken : TypeToken<ArrayList<LineRecord>>()
}
