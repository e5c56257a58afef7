/*
 * Turns one line-status content state and two offline flags into the colour and text resource ids
 * that the status screen draws with. createColorDetails switches first on the service type
 * (Regular, Night or Unknown) and then on the overall line state. It builds good-or-closed
 * details, disrupted details or NoUIColorDetails, and goodServiceColorDetails supplies the
 * good-service case for day and night alike. A local list of disrupted lines is filled only by the
 * disrupted branches, and a final check reads it afterwards. That check can swap the result for
 * OfflineWithNoCache, so each branch must settle the list before the when expression ends.
 */
package app.linestatus.colors

import app.res.ColorRes
import app.res.ResIdsFour
import uk.gov.valbelix.tflgo.entities.Line
import uk.gov.valbelix.tflgo.entities.disruptions.GlobalLinesServiceType
import uk.gov.valbelix.tflgo.entities.disruptions.GlobalLinesState
import uk.gov.valbelix.tflgo.entities.isNotThamesLink
import uk.gov.valbelix.tflgo.view.ui.linestatus.LineStatusUiState

/** Factory object that is used for generating the specific UI details. */
object LineUIColorDetailsFactory {

    /** Creates the colours that are required for each UI state and component depending
     * on the UI state and offline state
     * @param isOffline Boolean to store the offline state
     * @param isOfflineWithCache Boolean to indicate if the data is offline with cache
     * @param lineDisruptionDetails UI Model that stores the information for the lines and event
     */
    fun createColorDetails(
        isOffline: Boolean,
        lineDisruptionDetails: LineStatusUiState.Content,
        isOfflineWithCache: Boolean
    ): LineStatusUIColorDetails {
        // Starts empty and is assigned only in the disrupted branches, before the details object
        // that reads it is built. Closed, GoodService and Unknown states pass it on empty.
        var finalLinesDisrupted: List<Line> = emptyList()
        // This when is used as an expression with no else branch, so it must cover every service
        // type. A new GlobalLinesServiceType value would need its own branch here that yields some
        // LineStatusUIColorDetails.
        val generatedLineUIColorDetails: LineStatusUIColorDetails = when (lineDisruptionDetails.globalLinesStatus.serviceType) {
            // On the regular service, the disrupted list comes from lines when online and from
            // events when offline. Either way, only entries for which isNotThamesLink() is true
            // are kept.
            GlobalLinesServiceType.Regular -> {
                // Read only by the two disrupted branches below. Closed, GoodService and Unknown
                // ignore both lists.
                val linesDisrupted = lineDisruptionDetails.lines
                val eventsDisrupted = lineDisruptionDetails.events

                // The inner when picks the details from the overall state of the lines. Only
                // FullyDisrupted and PartiallyDisrupted assign finalLinesDisrupted before building
                // their details.
                when (lineDisruptionDetails.globalLinesStatus.lineStatus) {
                    // The app bar, title, live/offline row and event row switch to the offline
                    // colours when offline. The contents area and the scroll background stay
                    // closedBackground in both cases.
                    GlobalLinesState.Closed -> {
                        // The list passed here is still empty. The final check skips this type, so
                        // offline without cache still returns these closed details rather than
                        // OfflineWithNoCache.
                        LineStatusUIColorDetails.AllLineGoodOrClosedUIColorDetails(
                            goodOrClosedServiceContents = LineColorSet(
                                backgroundRes = ColorRes.closedBackground,
                                contentRes = ColorRes.neutral
                            ),
                            topAppBar = TopAppBarColors(
                                backgroundRes = if (isOffline) ColorRes.offlineBackground else ColorRes.closedBackground,
                                contentRes = ColorRes.neutral,
                                buttonsRes = if (isOffline) ColorRes.offlineButtons else ColorRes.defaultButtons,
                                iconsRes = if (isOffline) ColorRes.offlineIcons else ColorRes.defaultIcons,
                                subtitleRes = ColorRes.neutral
                            ),
                            title = LineColorSet(
                                backgroundRes = if (isOffline) ColorRes.offlineBackground else ColorRes.closedBackground,
                                contentRes = ColorRes.neutral
                            ),
                            liveOffline = LineColorSet(
                                backgroundRes = if (isOffline) ColorRes.offlineBackground else ColorRes.closedBackground,
                                contentRes = ColorRes.neutral
                            ),
                            event = LineColorSet(
                                backgroundRes = if (isOffline) ColorRes.offlineBackground else ColorRes.closedBackground,
                                contentRes = ColorRes.neutral
                            ),
                            disruptedOpenLineList = finalLinesDisrupted,
                            scrollContentBackgroundRes = ColorRes.closedBackground
                        )
                    }
                    // The list handed to the shared builder is still empty at this point.
                    GlobalLinesState.GoodService -> goodServiceColorDetails(isOffline, finalLinesDisrupted)
                    // Leaves the list empty, so the final check turns this into OfflineWithNoCache
                    // when offline without cache. In every other case NoUIColorDetails is returned
                    // as is.
                    GlobalLinesState.Unknown -> LineStatusUIColorDetails.NoUIColorDetails
                    // The list must be assigned before the details are built, because
                    // disruptedOpenLineList reads it at construction time. The final check also
                    // reads it afterwards.
                    GlobalLinesState.FullyDisrupted -> {
                        // When offline, events are the source rather than lines. The filter keeps
                        // an entry only when isNotThamesLink() is true, so the list can only
                        // shrink or stay the same length.
                        if (isOffline) finalLinesDisrupted = eventsDisrupted.filter { it.isNotThamesLink() } else {
                            // For example, two online lines for which isNotThamesLink() is true
                            // give a list of two. That non-empty list keeps the final check from
                            // replacing these details.
                            finalLinesDisrupted = linesDisrupted.filter { it.isNotThamesLink() }
                        }
                        // The app bar, title, live/offline row and event row are neutral on
                        // onNeutral whatever isOffline is. Offline changes only the other-lines
                        // panel, the scroll background and the texts: fullyDisruptedOfflineTitle
                        // with otherLinesSubtitle, against otherLinesTitle with disruptedLinesText
                        // online.
                        LineStatusUIColorDetails.LineDisruptedUIColorDetails(
                            otherLinesInfo = LineColorSet(
                                backgroundRes = if (isOffline) ColorRes.offlineBackground else ColorRes.goodServiceBackground,
                                contentRes = ColorRes.neutral
                            ),
                            topAppBar = TopAppBarColors(
                                backgroundRes = ColorRes.neutral,
                                contentRes = ColorRes.onNeutral,
                                buttonsRes = ColorRes.defaultButtons,
                                iconsRes = ColorRes.defaultIcons,
                                subtitleRes = ColorRes.offlineBackground
                            ),
                            title = LineColorSet(
                                backgroundRes = ColorRes.neutral,
                                contentRes = ColorRes.onNeutral
                            ),
                            liveOffline = LineColorSet(
                                backgroundRes = ColorRes.neutral,
                                contentRes = ColorRes.onNeutral
                            ),
                            event = LineColorSet(
                                backgroundRes = ColorRes.neutral,
                                contentRes = ColorRes.onNeutral
                            ),
                            otherLinesTitleRes = if (isOffline) ResIdsFour.fullyDisruptedOfflineTitle else ResIdsFour.otherLinesTitle,
                            otherLinesSubTitleRes = if (isOffline) ResIdsFour.otherLinesSubtitle else ResIdsFour.disruptedLinesText,
                            isNightService = false,
                            disruptedOpenLineList = finalLinesDisrupted,
                            scrollContentBackgroundRes = if (isOffline) ColorRes.offlineBackground else ColorRes.goodServiceBackground
                        )
                    }
                    // The list rule and every colour match FullyDisrupted. Only the two text ids
                    // differ, and online they also depend on isExpanded.
                    GlobalLinesState.PartiallyDisrupted -> {
                        // Same source choice and filter as FullyDisrupted: events when offline,
                        // lines when online.
                        if (isOffline) finalLinesDisrupted = eventsDisrupted.filter { it.isNotThamesLink() } else {
                            finalLinesDisrupted = linesDisrupted.filter { it.isNotThamesLink() }
                        }
                        // These colour sets repeat the FullyDisrupted ones line for line, so a
                        // colour change meant for both regular disrupted states has to be made in
                        // both branches.
                        LineStatusUIColorDetails.LineDisruptedUIColorDetails(
                            otherLinesInfo = LineColorSet(
                                backgroundRes = if (isOffline) ColorRes.offlineBackground else ColorRes.goodServiceBackground,
                                contentRes = ColorRes.neutral
                            ),
                            topAppBar = TopAppBarColors(
                                backgroundRes = ColorRes.neutral,
                                contentRes = ColorRes.onNeutral,
                                buttonsRes = ColorRes.defaultButtons,
                                iconsRes = ColorRes.defaultIcons,
                                subtitleRes = ColorRes.offlineBackground
                            ),
                            title = LineColorSet(
                                backgroundRes = ColorRes.neutral,
                                contentRes = ColorRes.onNeutral
                            ),
                            liveOffline = LineColorSet(
                                backgroundRes = ColorRes.neutral,
                                contentRes = ColorRes.onNeutral
                            ),
                            event = LineColorSet(
                                backgroundRes = ColorRes.neutral,
                                contentRes = ColorRes.onNeutral
                            ),
                            otherLinesTitleRes = if (isOffline) {
                                // Offline, the title is otherLinesTitle. FullyDisrupted shows this
                                // same id as its title when online.
                                ResIdsFour.otherLinesTitle
                            } else {
                                // Online, both outcomes of isExpanded resolve to
                                // disruptedLinesText, so the title does not change on expansion.
                                if (lineDisruptionDetails.isExpanded) {
                                    ResIdsFour.disruptedLinesText
                                } else {
                                    ResIdsFour.disruptedLinesText
                                }
                            },
                            otherLinesSubTitleRes = if (isOffline) {
                                // Offline, the subtitle is otherLinesSubtitle, the same one
                                // offline FullyDisrupted uses.
                                ResIdsFour.otherLinesSubtitle
                            } else {
                                // Online, the subtitle follows expansion. Expanded gives
                                // otherLinesTitle, and collapsed gives partiallyDisruptedSubtitle.
                                if (lineDisruptionDetails.isExpanded) {
                                    ResIdsFour.otherLinesTitle
                                } else {
                                    ResIdsFour.partiallyDisruptedSubtitle
                                }
                            },
                            isNightService = false,
                            disruptedOpenLineList = finalLinesDisrupted,
                            scrollContentBackgroundRes = if (isOffline) ColorRes.offlineBackground else ColorRes.goodServiceBackground
                        )
                    }
                }
            }
            // On the night service the disrupted list always comes from events, whether offline or
            // not. It is not filtered, and lines are never read.
            GlobalLinesServiceType.Night -> {
                val eventsDisrupted = lineDisruptionDetails.events

                // Closed, GoodService and Unknown leave the list empty here, just as on the
                // regular service.
                when (lineDisruptionDetails.globalLinesStatus.lineStatus) {
                    // Unlike the regular Closed case, the contents area also turns to the offline
                    // background when offline. Online, the buttons and icons use the night-closed
                    // colours. The scroll background stays closedBackground either way.
                    GlobalLinesState.Closed -> {
                        // The final check excludes this type, so these details survive even when
                        // offline without cache.
                        LineStatusUIColorDetails.AllLineGoodOrClosedUIColorDetails(
                            goodOrClosedServiceContents = LineColorSet(
                                backgroundRes = if (isOffline) ColorRes.offlineBackground else ColorRes.closedBackground,
                                contentRes = ColorRes.neutral
                            ),
                            topAppBar = TopAppBarColors(
                                backgroundRes = if (isOffline) ColorRes.offlineBackground else ColorRes.closedBackground,
                                contentRes = ColorRes.neutral,
                                buttonsRes = if (isOffline) ColorRes.offlineButtons else ColorRes.nightClosedButtons,
                                iconsRes = if (isOffline) ColorRes.offlineIcons else ColorRes.nightClosedIcons,
                                subtitleRes = ColorRes.neutral
                            ),
                            title = LineColorSet(
                                backgroundRes = if (isOffline) ColorRes.offlineBackground else ColorRes.closedBackground,
                                contentRes = ColorRes.neutral
                            ),
                            liveOffline = LineColorSet(
                                backgroundRes = if (isOffline) ColorRes.offlineBackground else ColorRes.closedBackground,
                                contentRes = ColorRes.neutral
                            ),
                            event = LineColorSet(
                                backgroundRes = if (isOffline) ColorRes.offlineBackground else ColorRes.closedBackground,
                                contentRes = ColorRes.neutral
                            ),
                            disruptedOpenLineList = finalLinesDisrupted,
                            scrollContentBackgroundRes = ColorRes.closedBackground
                        )
                    }
                    // Night good service (every night line good, the rest closed or good) takes
                    // the day's good-service details: the screen reads good-or-closed details for
                    // GoodService, which NoUIColorDetails or OfflineWithNoCache below are not.
                    GlobalLinesState.GoodService -> goodServiceColorDetails(isOffline, finalLinesDisrupted)
                    // Same handling as the regular Unknown case: the empty list lets the final
                    // check substitute OfflineWithNoCache when offline without cache.
                    GlobalLinesState.Unknown -> LineStatusUIColorDetails.NoUIColorDetails
                    // Online, the app bar, title, live/offline row, other-lines panel and scroll
                    // background all use nightDisruptedBackground, and offline they use
                    // offlineBackground. The event row stays neutral on onNeutral.
                    GlobalLinesState.FullyDisrupted -> {
                        // Events are taken as they are. An empty events list leaves the list
                        // empty, which lets the final check return OfflineWithNoCache when offline
                        // without cache.
                        finalLinesDisrupted = eventsDisrupted
                        // The text ids are fixed here and do not depend on isOffline or
                        // isExpanded. isNightService is true, whereas every regular-service branch
                        // sets it to false.
                        LineStatusUIColorDetails.LineDisruptedUIColorDetails(
                            otherLinesInfo = LineColorSet(
                                backgroundRes = if (isOffline) ColorRes.offlineBackground else ColorRes.nightDisruptedBackground,
                                contentRes = ColorRes.neutral
                            ),
                            topAppBar = TopAppBarColors(
                                backgroundRes = if (isOffline) ColorRes.offlineBackground else ColorRes.nightDisruptedBackground,
                                contentRes = ColorRes.neutral,
                                buttonsRes = if (isOffline) ColorRes.offlineButtons else ColorRes.nightDisruptedButtons,
                                iconsRes = if (isOffline) ColorRes.offlineIcons else ColorRes.nightDisruptedIcons,
                                subtitleRes = ColorRes.neutral
                            ),
                            title = LineColorSet(
                                backgroundRes = if (isOffline) ColorRes.offlineBackground else ColorRes.nightDisruptedBackground,
                                contentRes = ColorRes.neutral
                            ),
                            liveOffline = LineColorSet(
                                backgroundRes = if (isOffline) ColorRes.offlineBackground else ColorRes.nightDisruptedBackground,
                                contentRes = ColorRes.neutral
                            ),
                            event = LineColorSet(
                                backgroundRes = ColorRes.neutral,
                                contentRes = ColorRes.onNeutral
                            ),
                            otherLinesTitleRes = ResIdsFour.otherLinesTitle,
                            otherLinesSubTitleRes = ResIdsFour.otherLinesSubtitle,
                            isNightService = true,
                            disruptedOpenLineList = finalLinesDisrupted,
                            scrollContentBackgroundRes = if (isOffline) ColorRes.offlineBackground else ColorRes.nightDisruptedBackground
                        )
                    }
                    // This branch builds exactly what the night FullyDisrupted branch builds. The
                    // two differ only in the state they match.
                    GlobalLinesState.PartiallyDisrupted -> {
                        // The events list is used unfiltered, as in night FullyDisrupted.
                        finalLinesDisrupted = eventsDisrupted
                        // A colour or text change meant for both night disrupted states has to be
                        // made here and in the branch above.
                        LineStatusUIColorDetails.LineDisruptedUIColorDetails(
                            otherLinesInfo = LineColorSet(
                                backgroundRes = if (isOffline) ColorRes.offlineBackground else ColorRes.nightDisruptedBackground,
                                contentRes = ColorRes.neutral
                            ),
                            topAppBar = TopAppBarColors(
                                backgroundRes = if (isOffline) ColorRes.offlineBackground else ColorRes.nightDisruptedBackground,
                                contentRes = ColorRes.neutral,
                                buttonsRes = if (isOffline) ColorRes.offlineButtons else ColorRes.nightDisruptedButtons,
                                iconsRes = if (isOffline) ColorRes.offlineIcons else ColorRes.nightDisruptedIcons,
                                subtitleRes = ColorRes.neutral
                            ),
                            title = LineColorSet(
                                backgroundRes = if (isOffline) ColorRes.offlineBackground else ColorRes.nightDisruptedBackground,
                                contentRes = ColorRes.neutral
                            ),
                            liveOffline = LineColorSet(
                                backgroundRes = if (isOffline) ColorRes.offlineBackground else ColorRes.nightDisruptedBackground,
                                contentRes = ColorRes.neutral
                            ),
                            event = LineColorSet(
                                backgroundRes = ColorRes.neutral,
                                contentRes = ColorRes.onNeutral
                            ),
                            otherLinesTitleRes = ResIdsFour.otherLinesTitle,
                            otherLinesSubTitleRes = ResIdsFour.otherLinesSubtitle,
                            isNightService = true,
                            disruptedOpenLineList = finalLinesDisrupted,
                            scrollContentBackgroundRes = if (isOffline) ColorRes.offlineBackground else ColorRes.nightDisruptedBackground
                        )
                    }
                }
            }
            // Leaves the list empty, so when offline without cache the final check replaces
            // NoUIColorDetails with OfflineWithNoCache.
            GlobalLinesServiceType.Unknown -> {
                finalLinesDisrupted = emptyList()
                // NoUIColorDetails carries only the base defaults: neutral colours,
                // offlineBackground as the app-bar subtitle, an empty list and isNightService
                // false.
                LineStatusUIColorDetails.NoUIColorDetails
            }
        }
        // The generated details are replaced only when offline without cache, no disrupted list
        // was collected and the details are not the good-or-closed ones, which the screen reads
        // for GoodService and Closed. Unknown ends up here, and so does a disrupted state whose
        // lines or events are empty after filtering. For example, an offline FullyDisrupted state
        // whose only event line is Thameslink.
        return when {
            // Inside this branch isOffline is always true. Every choice therefore resolves to the
            // offline background, buttons and icons with neutral content. The event row is not
            // passed and keeps the base default.
            !isOfflineWithCache && isOffline && finalLinesDisrupted.isEmpty() &&
                generatedLineUIColorDetails !is LineStatusUIColorDetails.AllLineGoodOrClosedUIColorDetails ->
                LineStatusUIColorDetails.OfflineWithNoCache(
                    TopAppBarColors(
                        backgroundRes = if (isOffline) ColorRes.offlineBackground else ColorRes.closedBackground,
                        contentRes = ColorRes.neutral,
                        buttonsRes = if (isOffline) ColorRes.offlineButtons else ColorRes.nightClosedButtons,
                        iconsRes = if (isOffline) ColorRes.offlineIcons else ColorRes.nightClosedIcons,
                        subtitleRes = ColorRes.neutral
                    ),
                    LineColorSet(
                        backgroundRes = if (isOffline) ColorRes.offlineBackground else ColorRes.closedBackground,
                        contentRes = ColorRes.neutral
                    ),
                    LineColorSet(
                        backgroundRes = if (isOffline) ColorRes.offlineBackground else ColorRes.closedBackground,
                        contentRes = ColorRes.neutral
                    ),
                    if (isOffline) ColorRes.offlineBackground else ColorRes.closedBackground
                )
            else -> generatedLineUIColorDetails
        }
    }

    /** The good-or-closed details of a good service, day or night. */
    private fun goodServiceColorDetails(
        isOffline: Boolean,
        disruptedOpenLineList: List<Line>
    ): LineStatusUIColorDetails =
        LineStatusUIColorDetails.AllLineGoodOrClosedUIColorDetails(
            topAppBar = TopAppBarColors(
                backgroundRes = if (isOffline) ColorRes.offlineBackground else ColorRes.goodServiceBackground,
                contentRes = ColorRes.neutral,
                buttonsRes = if (isOffline) ColorRes.offlineButtons else ColorRes.goodServiceButtons,
                iconsRes = if (isOffline) ColorRes.offlineIcons else ColorRes.goodServiceIcons,
                subtitleRes = ColorRes.neutral
            ),
            title = LineColorSet(
                backgroundRes = if (isOffline) ColorRes.offlineBackground else ColorRes.goodServiceBackground,
                contentRes = ColorRes.neutral
            ),
            liveOffline = LineColorSet(
                backgroundRes = if (isOffline) ColorRes.offlineBackground else ColorRes.goodServiceBackground,
                contentRes = ColorRes.neutral
            ),
            event = LineColorSet(
                backgroundRes = if (isOffline) ColorRes.offlineBackground else ColorRes.goodServiceBackground,
                contentRes = ColorRes.neutral
            ),
            goodOrClosedServiceContents = LineColorSet(
                backgroundRes = if (isOffline) ColorRes.offlineBackground else ColorRes.goodServiceBackground,
                contentRes = ColorRes.neutral
            ),
            disruptedOpenLineList = disruptedOpenLineList,
            scrollContentBackgroundRes = ColorRes.goodServiceBackground
        )
}
