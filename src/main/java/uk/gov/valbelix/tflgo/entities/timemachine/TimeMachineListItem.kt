/*
 * Holds one snapshot's sha, date and list of SummaryData entries, and derives disruption counts
 * and disrupted-line lists from them. Private getters choose the entry for a given feed filename,
 * and two of them fall back to an older filename when the newer one is absent. Public methods read
 * that entry's total, lineids or per-line details, giving null when the entry is missing.
 * getDisruptedLinesSplit builds on getDisruptedLines.
 */
package uk.gov.valbelix.tflgo.entities.timemachine

import uk.gov.valbelix.tflgo.entities.Line
import uk.gov.valbelix.tflgo.entities.Lines

data class TimeMachineListItem(
    val sha: String,
    val date: String,
    val data: List<SummaryData>,
    var isSelected: Boolean = false
) {

    private fun getBusLineDisruptionsSummaryData() =
        summaryData("BusLineStatus_UnifiedAPI.json")

    private fun getBusStopPointDisruptionsSummaryData() =
        summaryData("BusStopPointDisruptions_UnifiedAPI.json")

    // Falls back to the older file when the V3 one is absent
    private fun getLineStatusSummaryData() = summaryData("LineStatusV3_GoAPIPreProd.json")
        ?: summaryData("LineStatus_GoAPI.json")

    // Falls back to the older file when the V3 one is absent
    private fun getObdeVioDisruptionsSummaryData() =
        summaryData("ObdeVioDisruptionsV3_GoAPI.json")
            ?: summaryData("ObdeVioDisruptions_GoAPI.json")

    private fun getStopPointDisruptionsSummaryData() =
        summaryData("StopPointDisruptions_UnifiedAPI.json")

    /**
     * Exact filename match; when several entries share a name, the first one wins.
     */
    private fun summaryData(filename: String) = data.firstOrNull { it.filename == filename }

    fun getBusLineDisruptionsCount() = getBusLineDisruptionsSummaryData()?.total

    fun getBusStopPointDisruptionsCount() = getBusStopPointDisruptionsSummaryData()?.total

    /**
     * Joins lines from the older lineids list with lines from details, keeping duplicates and any
     * null results of findById.
     */
    fun getDisruptedLines(): List<Lines?> {
        val deprecatedDisruptedLineIds =
            getLineStatusSummaryData()?.lineids?.map {
                Lines.findById(it)
            }
        val disruptedLineDetails =
            getLineStatusSummaryData()?.details?.map {
                Lines.findById(it.lineid)
            }

        return if (deprecatedDisruptedLineIds.isNullOrEmpty().not() ||
            disruptedLineDetails.isNullOrEmpty().not()
        ) {
            (deprecatedDisruptedLineIds.orEmpty() + disruptedLineDetails.orEmpty())
        } else emptyList()
    }

    fun getDisruptedLinesDetail() =
        getLineStatusSummaryData()?.details?.associate {
            Lines.findById(it.lineid) to it.total
        }

    /**
     * Gives null rather than 0 when details are missing or empty, and otherwise the sum: totals 2
     * and 3 give 5.
     */
    fun getDisruptedLinesDetailCount() =
        getLineStatusSummaryData()?.details?.let { if (it.isEmpty()) null else it.sumBy { it.total } }

    fun getDisruptedLinesSplit(): Pair<List<Lines>, List<Lines>> {
        val disruptedLines = getDisruptedLines()
        // Rounds up so the first column takes the odd item: 5 lines split 3 and 2. Nulls are
        // removed after the split, so the columns can end up uneven.
        val firstColLastIndex = (disruptedLines.size + 1) / 2
        val firstColumn = disruptedLines.subList(0, firstColLastIndex).filterNotNull()
        val secondColumn = disruptedLines.subList(firstColLastIndex, disruptedLines.size)
            .filterNotNull()
        return firstColumn to secondColumn
    }

    /**
     * Taking the map keys removes duplicate lines, and null keys are skipped.
     */
    fun getGetDisruptedLinesAsLine() = getDisruptedLinesDetail()?.keys?.toList()?.mapNotNull {
        it?.let { Line(it.id, it.name) }
    } ?: emptyList()

    fun getObdeVioDisruptedLinesDetail() =
        getObdeVioDisruptionsSummaryData()?.details?.associate {
            Lines.findById(it.lineid) to it.total
        }

    fun getObdeVioDisruptedLinesDetailCount() =
        getObdeVioDisruptionsSummaryData()?.details?.let {
            when {
                it.isEmpty() -> null
                else -> it.sumBy {
                    it.total
                }
            }
        }

    fun getStopPointDisruptionsCount() = getStopPointDisruptionsSummaryData()?.total
}
