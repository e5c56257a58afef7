/*
 * Turns a journey result into map markers, coloured route polylines and a list of itinerary stops.
 * All three public builders rely on groupStepsByTrackType. It uses pairStepsWithPath to cut each
 * leg's coordinate path into one chunk per instruction step, cutting at the point nearest each
 * following step. It then merges runs of consecutive steps whose track type maps to the same key.
 * Track types other than shuttle bus, river bus and cable car are all treated as cycling. Each leg
 * is grouped on its own, so no group spans two legs. A leg that cannot be split is left out, or,
 * for polylines, drawn in one piece.
 */
package app.transit

import android.content.Context
import android.location.Location
import app.busstop.map.CyclingMapController
import app.marker.MapMarkerKind
import com.google.android.gms.maps.model.LatLng
import java.util.UUID
import uk.gov.valbelix.tflgo.model.ui.journey.UiJourneyInstructionStepItem
import uk.gov.valbelix.tflgo.model.ui.journey.UiJourneyLegResult
import uk.gov.valbelix.tflgo.model.ui.journey.UiJourneyResult
import uk.gov.valbelix.tflgo.model.ui.journey.UiTrackType

object JourneyMapper {

    /**
     * Every track type other than these three maps to CYCLE, so consecutive steps of such types
     * merge into one group.
     */
    private fun UiTrackType.toTravelMode(): TransportMode = when (this) {
        UiTrackType.SHUTTLE_BUS -> TransportMode.SHUTTLE_BUS
        UiTrackType.RIVER_BUS -> TransportMode.RIVER_BUS
        UiTrackType.CABLE_CAR -> TransportMode.CABLE_CAR
        else -> TransportMode.CYCLE
    }

    /**
     * Mirrors toTravelMode, so polylines are split at the same group boundaries as markers and
     * stops.
     */
    private fun UiTrackType.toTrackCategory(): TrackCategory = when (this) {
        UiTrackType.SHUTTLE_BUS -> TrackCategory.SHUTTLE_BUS
        UiTrackType.RIVER_BUS -> TrackCategory.RIVER_BUS
        UiTrackType.CABLE_CAR -> TrackCategory.CABLE_CAR
        else -> TrackCategory.CYCLE
    }

    /**
     * Builds the map markers: start, every change of travel mode and destination.
     */


    fun buildMapMarkers(
        uiJourneyResult: UiJourneyResult,
    ): List<CyclingMapController.SliceMarker> =
        buildList {
            // Origin marker 
            uiJourneyResult.legList.firstOrNull()?.departurePoint?.coordinates?.let { c ->
                add(
                    CyclingMapController.SliceMarker(
                        MapMarkerKind.MAP_START,
                        LatLng(c.latitude, c.longitude)
                    )
                )
            }

            // Interchange markers at the start of every grouped segment
            // after the first one of the journey
            uiJourneyResult.legList
                .mapNotNull { leg -> groupStepsByTrackType(leg) { trackType -> trackType.toTravelMode() } }
                .flatten()
                .drop(1)
                .forEach { (mode, _, points) ->
                    val markStart = points.firstOrNull()

                    // Only the journey's very first group was dropped. Because each leg is grouped
                    // separately, the first group of every later leg also gets a marker, even when
                    // its mode equals that of the previous leg's last group.
                    markStart?.let {
                        add(
                            CyclingMapController.SliceMarker(
                                (mode as TransportMode).getMapType(),
                                LatLng(it.latitude, it.longitude)
                            )
                        )
                    }
                }

            // Destination marker
            uiJourneyResult.legList.lastOrNull()?.arrivalPoint?.coordinates?.let { c ->
                add(
                    CyclingMapController.SliceMarker(
                        MapMarkerKind.MAP_DESTINATION,
                        LatLng(c.latitude, c.longitude)
                    )
                )
            }
        }


    /**
     * Returns one Triple per run of consecutive steps with equal classify keys: the key, the run's
     * steps and its joined path points. Keys are compared with ==, and callers cast the key back
     * to the type their classify returns.
     */
    private fun groupStepsByTrackType(
       result: UiJourneyLegResult,
        classify: (UiTrackType) -> Any,
    ): List<Triple<Any, MutableList<UiJourneyInstructionStepItem>, MutableList<Location>>>? {

        // Null is passed on so each caller picks its own fallback: a skipped leg for markers and
        // stops, the whole path for polylines.
        val pairs = pairStepsWithPath(result) ?: return null

        val out = mutableListOf<Triple<Any, MutableList<UiJourneyInstructionStepItem>, MutableList<Location>>>()

        // A step without a track type is skipped together with its chunk, so its points appear in
        // no group.
        pairs.forEach { (step, chunk) ->
           val trackType = step.trackType ?: return@forEach


            val key = classify(trackType)


            // Example: keys CYCLE, CYCLE, RIVER_BUS give two groups, the first holding two steps
            // and the points of both chunks.
            if (out.isNotEmpty() && out.last().first == key) {
                val (_, stepList, pointList) = out.last()
                stepList += step

                // Skip the first point, it repeats the last point of the previous chunk
                pointList += chunk.drop(1)
            } else {
                // A new run copies its chunk into its own mutable list, so later steps can be
                // appended without writing into the path's sublist view.
                out += Triple(key, mutableListOf(step), chunk.toMutableList())
            }
        }

        return out
    }


    /**
     * Returns each step paired with its own consecutive slice of the leg path, in step order.
     * Returns null when the path or steps are missing, when the path is empty, when any step lacks
     * a coordinate, or when the cuts run out before every step has one.
     */
    private fun pairStepsWithPath(
        result: UiJourneyLegResult,
   ): List<Pair<UiJourneyInstructionStepItem, List<Location>>>? {

        val path = result.path ?: return null
        val full = path.coordinatePath ?: return null
        if (full.isEmpty()) return null

        val instruction = result.instruction ?: return null
        val steps = instruction.steps ?: return null
        // Checking every coordinate here is what makes the non-null assertion in the nearest-point
        // search below hold.
        if (steps.any { it.coordinate == null }) return null


        // Split the path at the point nearest to each following step
        val splitIdx = mutableListOf(0)

        // The first step always starts at index 0, so only the coordinates of later steps place
        // cuts.
        steps.drop(1).forEach { step ->
            val last = splitIdx.last()

            // Once a cut reaches the last point, no more cuts are added. The list is then too
            // short, and the size check returns null.
            if (last < full.lastIndex) {
                // withIndex comes before drop, so original indices are kept. The search covers
                // only points at or after the previous cut, and minByOrNull breaks ties toward the
                // earliest index.
                val i = full
                    .withIndex()
                    .drop(last)
                    .minByOrNull { it.value.distanceTo(step.coordinate!!) }
                    ?.index ?: last

                splitIdx += i
            }
        }
        // Example: a 10-point path and three steps whose nearest points are 4 and 7 give cuts [0,
        // 4, 7, 9].
        splitIdx += full.lastIndex


        // Split points must not go backwards and must give one chunk per step
        if (splitIdx.sorted() != splitIdx || splitIdx.size != steps.size + 1) return null

        // Adjacent cuts become inclusive ranges, so neighbouring chunks share their boundary
        // point: [0,4], [4,7] and [7,9] in the example. Two equal cuts give a one-point chunk.
        // With a single step the cuts are [0, lastIndex] and that step gets the whole path.
        return steps.zip(splitIdx.zipWithNext()).map { (step, bounds) ->
            val (start, endInc) = bounds

            step to full.subList(start, endInc + 1)
        }
    }

    /**
     * Produces one polyline per grouped segment of every leg, each with a fresh random id and the
     * colours of its category.
     */
    fun toRouteSegments(
        uiJourneyResult: UiJourneyResult,
    ) = buildList {
        uiJourneyResult.legList.forEach { leg ->
            val grouped = groupStepsByTrackType(leg) { trackType -> trackType.toTrackCategory() }

            // A leg whose grouping fails and whose path is also missing adds no polyline.
            if ( grouped != null) {
                grouped.forEach { grp ->
                    val category = grp.first as TrackCategory
                    val segment = grp.third
                    add(
                        StreetMapPolyline(
                            UUID.randomUUID().toString(),
                            segment.map { LatLng(it.latitude, it.longitude) },
                            category.innerColor(),
                            category.outerColor(),
                            category,
                        ),
                    )
                }
            } else {
                // Without step groups the whole leg path is drawn as cycling
                leg.path?.coordinatePath?.let {
                    val category = TrackCategory.CYCLE
                    add(
                        StreetMapPolyline(
                            UUID.randomUUID().toString(),
                            it.map { point -> LatLng(point.latitude, point.longitude) },
                            category.innerColor(),
                            category.outerColor(),
                            category,
                        ),
                    )
                }
            }
        }
    }

    /**
     * Builds a start and an end stop for every grouped segment of the journey.
     */


    fun buildInstructions(
        context: Context,
        uiJourneyResult: UiJourneyResult,
        places: PlaceNames?,
        labels: RouteLabels?,
    ): List<CyclingStop> =
        uiJourneyResult.legList.flatMapIndexed { legIdx, leg ->

            val start = leg.departurePoint
            val end = leg.arrivalPoint
            // A leg that lacks either end point, or whose steps cannot be grouped, contributes no
            // stops.
            if (start == null || end == null) return@flatMapIndexed emptyList()

            val grouped =
                groupStepsByTrackType(leg) { uiTrackType -> uiTrackType.toTravelMode() }
                    ?: return@flatMapIndexed emptyList()


            // Every group yields exactly two stops, START then END, so the result alternates and
            // holds twice as many entries as there are groups.
            grouped.flatMapIndexed { groupIdx, group ->

                val mode = group.first as TransportMode

                // Determining the previous and next  
                val prev = grouped.getOrNull(groupIdx - 1)
                // An index of -1 or one past the end gives null, which marks the first and last
                // group of the leg.
                val next = grouped.getOrNull(groupIdx + 1)

                // Title and subtitle of the segment start
                val (title, subtitle) = when (groupIdx) {
                    // The first segment of the journey uses the origin place names
                    0 -> if (legIdx == 0) {
                        (places?.origin?.title ?: start.name) to (places?.origin?.subtitle)
                    } else {
                        // Later legs get no place names, so the leg's own departure name is used
                        // with no subtitle.
                        start.name to null
                    }

                    else -> {
                        // Later groups are titled by the first non-empty street name among their
                        // steps, or an empty string when no step has one.
                        val street = group.second.firstOrNull { !it.streetName.isNullOrEmpty() }?.streetName.orEmpty()

                        // When this mode has no hint, the subtitle falls back to the previous
                        // group's mode hint.
                        street to (mode.getHint(context)
                            ?: prev?.first?.let {
                                (it as TransportMode).getHint(context)
                            })
                    }
                }


                // A leg with a single group is both index 0 and lastIndex. The two whens are
                // separate, so that group takes the origin names for its start and the destination
                // names for its end.
                val (toTitle, toSub) = when (groupIdx) {
                    // The last segment of the journey uses the destination place names
                    grouped.lastIndex -> {
                        if (legIdx == uiJourneyResult.legList.lastIndex) {
                            (places?.destination?.title ?: end.name) to (places?.destination?.subtitle)
                        } else {
                            // Legs before the last end at the arrival point's own name with no
                            // subtitle.
                            end.name to null
                        }
                    }

                    else -> {
                        // The segment ends where the next group begins. Its title therefore uses
                        // the same expression as that group's own START title.
                        val name = next?.second?.firstOrNull { !it.streetName.isNullOrEmpty() }?.streetName
                            .orEmpty()
                        // Hint of the next segment's mode, else of this one's
                        val hint = (next?.first as TransportMode?)?.getHint(context)
                            ?: mode.getHint(context)
                        name to hint
                    }
                }


                // Duration is only shown for shuttle bus, river bus and cable car segments
                val duration = if (mode == TransportMode.SHUTTLE_BUS ||
                    mode == TransportMode.RIVER_BUS ||
                    mode == TransportMode.CABLE_CAR
                ) {
                    // The start time is the cumulative time of the previous group's last step, so
                    // the first group of a leg never shows a duration.
                    val startT = prev?.second?.lastOrNull()?.cumulativeTravelTime
                    val endT = group.second.lastOrNull()?.cumulativeTravelTime

                    if (startT != null && endT != null) {
                        // Example: 600 and 750 give 150 / 60.0 = 2.5, which truncates to 2 and
                        // shows as 2 min. Any difference under 60, including a negative one,
                        // truncates to 0 or below and is raised to 1.
                        val mins = ((endT - startT) / 60.0).toInt()
                        mins.coerceAtLeast(1).toString() + " min"
                    } else null
                } else null

                // The START stop carries the icon, the end title as its destination and the
                // duration. The END stop repeats the end title and subtitle with no icon,
                // destination or duration.
                listOf(
                    CyclingStop(
                        UUID.randomUUID().toString(),
                        CyclingStop.StopPosition.START,
                        mode.getIconRes(),
                        title,
                        subtitle,
                        toTitle,
                        mode,
                        duration,
                    ),

                    CyclingStop(
                        UUID.randomUUID().toString(),
                        CyclingStop.StopPosition.END,
                        null,
                        toTitle,
                        toSub,
                        null,
                        mode,
                        null,
                    ),
                )
            }
        }


}
