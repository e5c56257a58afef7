package app.linestatus.colors

import app.res.ColorRes
import uk.gov.valbelix.tflgo.entities.Line

/** Sealed class that has 4 subclasses ([AllLineGoodOrClosedUIColorDetails],[LineDisruptedUIColorDetails]
 * [OfflineWithNoCache],[NoUIColorDetails]) that can have different types of instance. This defines the information
 * that is required for each type of UI.
 */
sealed class LineStatusUIColorDetails {
    /**
     * These defaults are what NoUIColorDetails shows, and they fill any property a subclass does
     * not override. OfflineWithNoCache keeps this default event set.
     * AllLineGoodOrClosedUIColorDetails and OfflineWithNoCache keep isNightService false, even
     * when built for a night Closed state.
     */
    open val topAppBar = TopAppBarColors(
        ColorRes.neutral,
        ColorRes.onNeutral,
        ColorRes.defaultButtons,
        ColorRes.defaultIcons,
        ColorRes.offlineBackground
    )
    open val title = LineColorSet(ColorRes.neutral, ColorRes.onNeutral)
    open val liveOffline = LineColorSet(ColorRes.neutral, ColorRes.onNeutral)
    open val event = LineColorSet(ColorRes.neutral, ColorRes.onNeutral)
    open val scrollContentBackgroundRes = ColorRes.neutral
    /**
     * Empty unless a disrupted branch of the factory fills it. The factory's final check treats an
     * empty list, when offline and without cache, as the condition for returning
     * OfflineWithNoCache, except for the good-or-closed details.
     */
    open val disruptedOpenLineList: List<Line> = emptyList()
    open val isNightService = false

    /** Class for when all the lines have Good Service or all the lines are Closed. It has specific attributes for the
     * service contents area.
     */
    data class AllLineGoodOrClosedUIColorDetails(
        override val topAppBar: TopAppBarColors,
        override val title: LineColorSet,
        override val liveOffline: LineColorSet,
        override val event: LineColorSet,
        override val scrollContentBackgroundRes: Int,
        override val disruptedOpenLineList: List<Line> = emptyList(),
        val goodOrClosedServiceContents: LineColorSet
    ) : LineStatusUIColorDetails()

    /** Class that has no specific UI attributes. */
    object NoUIColorDetails : LineStatusUIColorDetails()

    /** Data class used for when one or more lines are disrupted. It has specific attributes for the service contents
     * area.
     */
    data class LineDisruptedUIColorDetails(
        override val topAppBar: TopAppBarColors,
        override val title: LineColorSet,
        override val liveOffline: LineColorSet,
        override val event: LineColorSet,
        override val scrollContentBackgroundRes: Int,
        val otherLinesInfo: LineColorSet,
        val otherLinesTitleRes: Int,
        val otherLinesSubTitleRes: Int,
        override val isNightService: Boolean,
        override val disruptedOpenLineList: List<Line>
    ) : LineStatusUIColorDetails()

    /** Class used for the case when there is no cache data. */
    data class OfflineWithNoCache(
        override val topAppBar: TopAppBarColors,
        override val title: LineColorSet,
        override val liveOffline: LineColorSet,
        override val scrollContentBackgroundRes: Int,
        override val disruptedOpenLineList: List<Line> = emptyList()
    ) : LineStatusUIColorDetails()
}
