/*
 * Turns planner results into the ordered list of result items shown to the user, or into a failure
 * state. organise first cleans the list through promoteShortWalk, which drops repeats and a
 * duplicated bus result and may cut the list down to one very short walk. addJourneyItems then
 * picks one walk and one cycle option, renames Fastest and Alternative by arrival, sorts with
 * JourneyNameComparator and places the walk and cycle items around the rest by duration and
 * accessibility preference. Renaming writes journeyName on the caller's UiJourneyResult objects,
 * since the filtered lists hold the same instances.
 */
package journey.planning

import app.di.DateUtils.Companion.addMinutes
import app.di.DateUtils.Companion.minutesBetween
import java.util.Date
import uk.gov.valbelix.tflgo.entities.journeys.AccessibilityPreference
import uk.gov.valbelix.tflgo.model.enums.JourneyRequestModeType
import uk.gov.valbelix.tflgo.model.ui.journey.JourneyTimeMode
import uk.gov.valbelix.tflgo.model.ui.journey.UiJourneyResult
import uk.gov.valbelix.tflgo.view.ui.jp.JourneyPlannerResultsViewStateItem

class JourneyOrganiser {

    /**
     * An empty input fails with ApiReturnedNoResults before any other work. Only ArrivingBy drops
     * journeys that have already started; every other mode passes the whole list on. time is only
     * read by addJourneyItems, to rank arrivals in ArrivingBy.
     */
    fun organise(journeys: List<UiJourneyResult>,
                 accessibilityPreference: AccessibilityPreference,
                 time: Date,
                 timeMode: JourneyTimeMode): JourneyResultsState {

        if (journeys.isEmpty()) {
            return JourneyResultsState.TypeSelected(FailureReason.ApiReturnedNoResults)
        }

        val organisedJourneys = mutableListOf<JourneyPlannerResultsViewStateItem>()

        when (timeMode) {
            JourneyTimeMode.ArrivingBy -> {
                // Only journeys that start now or later are kept
                val now = Date()
                // If every journey has already started, the result is NotEnoughTime rather than an
                // empty Results.
                if (hasJourneyAfter(journeys, now)) {
                    val filtered = journeys.filter { it.startDate >= now }
                    addJourneyItems(
                        organisedJourneys,
                        promoteShortWalk(filtered),
                        accessibilityPreference,
                        timeMode,
                        time
                    )
                    return JourneyResultsState.Results(organisedJourneys)
                }

                return JourneyResultsState.TypeSelected(FailureReason.NotEnoughTime)
            }

            else -> {
                addJourneyItems(
                    organisedJourneys,
                    promoteShortWalk(journeys),
                    accessibilityPreference,
                    timeMode,
                    time
                )
                return JourneyResultsState.Results(organisedJourneys)
            }
        }
    }

    /**
     * Appends to items in place. All non-walk, non-cycle journeys are named, sorted and added,
     * while at most one walk and one cycle option are placed around them.
     */
    private fun addJourneyItems(items: MutableList<JourneyPlannerResultsViewStateItem>,
                                journeys: List<UiJourneyResult>,
                                accessibilityPreference: AccessibilityPreference,
                                timeMode: JourneyTimeMode,
                                time: Date) {

        // Only the first walking request of 1 to 90 minutes and the first cycling request of 1 to
        // 120 minutes qualify; any other walking or cycling request is left out, since
        // bestJourneys excludes them all.
        val walk = journeys.firstOrNull { it.isWalkingRequest && (it.duration in 1..90) }
        val cycle = journeys.firstOrNull { it.isCyclingRequest && (it.duration in 1..120) }
        val bestJourneys =
            journeys
                .filter { !it.isWalkingRequest && !it.isCyclingRequest }.toMutableList()

        val noModes = journeys.filter { it.requestMode == JourneyRequestModeType.NO_MODE }.size
        // With exactly one NO_MODE journey in the input, the first remaining journey is named
        // Fastest, whichever one that is; with zero or several, names stay as they came.
        if (noModes == 1) {
            bestJourneys[0].journeyName = "Fastest"
        }

        val journeyA = bestJourneys.firstOrNull { it.journeyName == "Fastest" }
        val journeyB = bestJourneys.firstOrNull { it.journeyName == "Alternative" }

        when (timeMode) {
            JourneyTimeMode.ArrivingBy -> {
                // Fastest becomes whichever of the two arrives closer to the selected time
                if (journeyA != null && journeyB != null) {
                    val journeyAArrives = journeyA.startDate.addMinutes(journeyA.duration)
                    val journeyBArrives = journeyB.startDate.addMinutes(journeyB.duration)

                    // Example: with time 09:00, A arriving 08:40 gives 20 and B arriving 08:55
                    // gives 5, so the names swap. abs makes arriving after the chosen time count
                    // the same as arriving before it, and a tie keeps the names.
                    val diffA = Math.abs(journeyAArrives.minutesBetween(time))
                    val diffB = Math.abs(journeyBArrives.minutesBetween(time))

                    if (diffA > diffB) {
                        // swap over so that Fastest is closer to selected time
                        bestJourneys[bestJourneys.indexOf(journeyA)].journeyName = "Alternative"
                        bestJourneys[bestJourneys.indexOf(journeyB)].journeyName = "Fastest"
                    }
                }
            }
            JourneyTimeMode.Now, JourneyTimeMode.DepartingAt -> {
                if (journeyA != null && journeyB != null) {
                    val journeyAArrives = journeyA.startDate.addMinutes(journeyA.duration)
                    val journeyBArrives = journeyB.startDate.addMinutes(journeyB.duration)
                    // after is strict, so equal arrivals keep the names. Example: A arriving 10:20
                    // and B arriving 10:05 swap, making B Fastest.
                    if (journeyAArrives.after(journeyBArrives)) {
                        // swap over so that Fastest is arriving first
                        bestJourneys[bestJourneys.indexOf(journeyA)].journeyName = "Alternative"
                        bestJourneys[bestJourneys.indexOf(journeyB)].journeyName = "Fastest"
                    }
                }
            }
            else -> {
            }
        }

        // Sorting after renaming puts the newly chosen Fastest first; journeys with names outside
        // the comparator's list keep their relative order at the end, as the sort is stable.
        val sorted = bestJourneys.sortedWith(JourneyNameComparator())

        when {
            walk == null && cycle == null -> {
                // No walk or cycle option, so only the sorted journeys are shown
                items.addAll(sorted.map {
                    JourneyPlannerResultsViewStateItem.Journey(
                        it
                    )
                })
                return
            }

            else -> {
                // We have a walk/cycle option
                when (accessibilityPreference) {
                    AccessibilityPreference.NO_REQUIREMENTS,
                    AccessibilityPreference.USE_STAIRS,
                    AccessibilityPreference.USE_ESCALATORS -> {

                        // Walks and cycles of up to 30 minutes
                        // go before the other journeys

                        if (walk != null) {
                            if (walk.duration <= 30) {
                                // The second argument passes whether any other journeys are
                                // listed; every walk and cycle item in this branch gets the same
                                // flag.
                                items.add(
                                    JourneyPlannerResultsViewStateItem.Journey(
                                        walk,
                                        sorted.isNotEmpty()
                                    )
                                )
                            }
                        }

                        if (cycle != null) {
                            if (cycle.duration <= 30) {
                                items.add(
                                    JourneyPlannerResultsViewStateItem.Journey(
                                        cycle,
                                        sorted.isNotEmpty()
                                    )
                                )
                            }
                        }

                        items.addAll(sorted.map {
                            JourneyPlannerResultsViewStateItem.Journey(
                                it
                            )
                        })

                        // Walks and cycles of 31 to 120 minutes
                        // go after the other journeys
                        if (walk != null) {
                            // A walk reaching here is at most 90 minutes because of its selection,
                            // so this covers 31 to 90 in practice, while a cycle can run to 120.
                            if (walk.duration in 31..120) {
                                items.add(
                                    JourneyPlannerResultsViewStateItem.Journey(
                                        walk,
                                        sorted.isNotEmpty()
                                    )
                                )
                            }
                        }
                        if (cycle != null) {
                            if (cycle.duration in 31..120) {
                                items.add(
                                    JourneyPlannerResultsViewStateItem.Journey(
                                        cycle,
                                        sorted.isNotEmpty()
                                    )
                                )
                            }
                        }

                        // Collapse walk and cycle items that sit next to each other
                        clearAdjacentWalkCycle(items)
                    }

                    // Step-free preferences use a 10-minute threshold for a walk going first,
                    // never put the cycle first, and omit the second argument used above.
                    AccessibilityPreference.STEP_FREE_TO_PLATFORM,
                    AccessibilityPreference.STEP_FREE_TO_VEHICLE -> {

                        // Walks of up to 10 minutes go before
                        // the other journeys
                        if (walk != null) {
                            if (walk.duration <= 10) {
                                items.add(
                                    JourneyPlannerResultsViewStateItem.Journey(
                                        walk
                                    )
                                )
                            }
                        }

                        items.addAll(sorted.map {
                            JourneyPlannerResultsViewStateItem.Journey(
                                it
                            )
                        })

                        if (walk != null) {
                            if (walk.duration in 11..120) {
                                items.add(
                                    JourneyPlannerResultsViewStateItem.Journey(
                                        walk
                                    )
                                )
                            }
                        }
                        if (cycle != null) {
                            // Every selected cycle lasts 1 to 120 minutes, so this check always
                            // passes and the cycle always goes last.
                            if (cycle.duration <= 120) {
                                items.add(
                                    JourneyPlannerResultsViewStateItem.Journey(
                                        cycle
                                    )
                                )
                            }
                        }
                    }
                    else -> {
                    }
                }
            }
        }
    }

    /**
     * Only the first walk and first cycle item are checked. When they sit side by side in a list
     * of three or more, both get expanded set to false; walk, cycle, tube collapses both, while a
     * list of just walk and cycle is left alone.
     */
    private fun clearAdjacentWalkCycle(list: List<JourneyPlannerResultsViewStateItem>) {
        var walkIdx =
            list.firstOrNull { it is JourneyPlannerResultsViewStateItem.Journey && it.journey.isWalkingRequest }?.let {
                list.indexOf(it)
            }
                ?: -1
        val cycleIdx =
            list.firstOrNull { it is JourneyPlannerResultsViewStateItem.Journey && it.journey.isCyclingRequest }?.let {
                list.indexOf(it)
            }
                ?: -1
        if (walkIdx >= 0 && cycleIdx >= 0 && (Math.abs(walkIdx - cycleIdx) == 1) && list.size > 2) {
            list[walkIdx].expanded = false
            list[cycleIdx].expanded = false
        }
    }

    /**
     * Drops the first bus request only when another journey is a bus journey of exactly the same
     * duration; otherwise the whole list returns. Either way the result is a new ArrayList holding
     * the same elements.
     */
    private fun removeDuplicateBusJourneys(list: List<UiJourneyResult>): List<UiJourneyResult> {
        val busJourney = list.firstOrNull { it.isBusRequest } ?: return list
        val otherJourneys = list.filter { it != busJourney }
        return if (otherJourneys.find { it.isBusJourney && it.duration == busJourney.duration } != null) {
            // duplicate bus journey
            ArrayList(otherJourneys)
        } else {
            ArrayList(list)
        }
    }

    private fun hasJourneyAfter(list: List<UiJourneyResult>, date: Date): Boolean {
        return list.any { it.startDate >= date }
    }

    /**
     * A walking request of 5 minutes or less goes first, followed only by journeys strictly
     * shorter than it. Example: walk 4, tube 3, bus 12 gives walk then tube; a 6-minute walk
     * leaves the list as cleaned.
     */
    private fun promoteShortWalk(list: List<UiJourneyResult>): List<UiJourneyResult> {
        val tmp = removeDuplicateBusJourneys(list.distinct())

        val walkOnly = tmp.firstOrNull { it.isWalkingRequest }
        walkOnly?.let {
            if (it.duration <= 5) {
                return mutableListOf(it).apply {
                    addAll(tmp.filter { it.duration < walkOnly.duration })
                }
            }
        }
        return tmp
    }

    /**
     * Puts journeys named Fastest, Alternative, Step-free and bus journeys first, in that order
     */
    class JourneyNameComparator : Comparator<UiJourneyResult> {

        /**
         * Reversed so Fastest has the highest index and the bus mode's value the lowest; any other
         * name gets -1.
         */
        var order = listOf(
            "Fastest",
            "Alternative",
            "Step-free",
            JourneyRequestModeType.BUS.value
        ).reversed()

        override fun compare(o1: UiJourneyResult, o2: UiJourneyResult): Int {
            // Looking up o2's name for o1Order and o1's for o2Order inverts the comparison, so a
            // higher index sorts first. Example: Fastest (3) against Alternative (2) compares 2
            // with 3, negative, so Fastest comes first; a name at -1 sorts after all four.
            val o1Order = order.indexOf(o2.journeyName)
            val o2Order = order.indexOf(o1.journeyName)
            return compareValues(o1Order, o2Order)
        }
    }
}
