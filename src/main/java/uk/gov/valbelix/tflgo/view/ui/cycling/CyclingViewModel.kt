/*
 * Holds one cycling journey result and the stops built from it, and from these works out map
 * segments, map markers, start and end coordinates, total distance and duration, and which special
 * service the route uses. setJourney must run first, since every getter reads the current LiveData
 * values and returns null until a non-null journey has been set. Getters recompute on every read
 * rather than caching. The open methods build URLs for a stop mode page, a directions page or
 * support, and hand them to ActivityNavigator.
 */
package uk.gov.valbelix.tflgo.view.ui.cycling

import android.content.Context
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.res.ResIdsFour
import app.resources.StringRes
import app.transit.ColorPair
import app.transit.CyclingStop
import app.transit.JourneyMapper
import app.transit.PlaceNames
import app.transit.RouteLabels
import app.transit.StreetMapPolyline
import app.transit.TransportMode
import app.ui.formatMiles
import app.ui.BaseViewModel
import app.busstop.map.CyclingMapController
import bottomsheet.ActivityNavigator
import cycling.panel.ServiceStatus
import com.google.android.gms.maps.model.LatLng
import uk.gov.valbelix.tflgo.model.ui.journey.UiJourneyInstruction
import uk.gov.valbelix.tflgo.model.ui.journey.UiJourneyInstructionStepItem
import uk.gov.valbelix.tflgo.model.ui.journey.UiJourneyLegResult
import uk.gov.valbelix.tflgo.model.ui.journey.UiJourneyResult

class CyclingViewModel : BaseViewModel() {
    /**
     * journeyResult is the only writable holder; journeyLiveData is the same object typed
     * read-only, so observers cannot post values.
     */
    private val journeyResult = MutableLiveData<UiJourneyResult?>()
    private val journeyLiveData: LiveData<UiJourneyResult?> = journeyResult

    /**
     * Stops built by JourneyMapper.buildInstructions from the journey; setJourney replaces them
     * together with journeyResult.
     */
    private val stopModes = MutableLiveData<List<CyclingStop>?>()

    //==============================================================================================
    // get
    //==============================================================================================

    val legTitles: List<StreetMapPolyline>?
        get() {
            val journey: UiJourneyResult? = journeyResult.value
            return if (journey != null) {
                // The conversion runs again on every read, so a caller that needs the list more
                // than once should keep it rather than read legTitles repeatedly.
                JourneyMapper.toRouteSegments(
                    journey
                )
            } else {
                null
            }
        }

    val legInstructions: List<CyclingMapController.SliceMarker>?
        get() {
            val journey: UiJourneyResult? = journeyResult.value
            return if (journey != null) {
                // Markers are rebuilt from the whole journey on each read and are null before
                // setJourney.
                JourneyMapper.buildMapMarkers(
                    journey
                )
            } else {
                null
            }
        }

    val features: List<CyclingStop>?
        get() = stopModes.value

    /**
     * Picks one status by fixed priority: shuttle bus beats cable car, and cable car beats river
     * bus, so a route with both a cable car and a river bus stop reports FEATURE_CABLE_CAR. Gives
     * null when there are no stops or none of these three modes appear.
     */
    val featureType: ServiceStatus?
        get() {
            // The local shadows the stopModes field, so the checks below read one snapshot of the
            // list, not the LiveData.
            val stopModes: List<CyclingStop>? = stopModes.value
            if (stopModes != null) {
                val modes = stopModes.map { it.mode }
                if (modes.contains(TransportMode.SHUTTLE_BUS)) {
                    return ServiceStatus.FEATURE_CYCLE_SHUTTLE
                }
                if (modes.contains(TransportMode.CABLE_CAR)) {
                    return ServiceStatus.FEATURE_CABLE_CAR
                }
                if (modes.contains(TransportMode.RIVER_BUS)) {
                    return ServiceStatus.FEATURE_FERRY
                }
            }
            return null
        }

    fun getJourneyLiveData(): LiveData<UiJourneyResult?> {
        return journeyLiveData
    }

    /**
     * Taken from the first step of the first leg; a null or empty level anywhere on the way, or a
     * missing latitude or longitude, gives null rather than a partial point.
     */
    val startLocation: LatLng?
        get() {
            val journeyResult: UiJourneyResult? = journeyResult.value
            if (journeyResult != null) {
                val legList: List<UiJourneyLegResult>? = journeyResult.legList
                if (legList != null) {
                    val legResultList: UiJourneyLegResult? = legList.firstOrNull()
                    if (legResultList != null) {
                        val instruction: UiJourneyInstruction? = legResultList.instruction
                        if (instruction != null) {
                            val steps: List<UiJourneyInstructionStepItem>? = instruction.steps
                            if (steps != null) {
                                val stepResult: UiJourneyInstructionStepItem? = steps.firstOrNull()
                                if (stepResult != null) {
                                    val startLatitude: Double? = stepResult.latitude
                                    val startLongitude: Double? = stepResult.longitude

                                    if (startLatitude != null && startLongitude != null) return LatLng(
                                        startLatitude,
                                        startLongitude
                                    )
                                }
                            }
                        }
                    }
                }
            }
            return null
        }

    /**
     * Mirrors startLocation using the last step of the last leg, so a journey of one leg with one
     * step gives the same point for start and end.
     */
    val endLocation: LatLng?
        get() {
            val journeyResult: UiJourneyResult? = journeyResult.value
            if (journeyResult != null) {
                val legList: List<UiJourneyLegResult>? = journeyResult.legList
                if (legList != null) {
                    val legResultList: UiJourneyLegResult? = legList.lastOrNull()
                    if (legResultList != null) {
                        val instruction: UiJourneyInstruction? = legResultList.instruction
                        if (instruction != null) {
                            val steps: List<UiJourneyInstructionStepItem>? = instruction.steps
                            if (steps != null) {
                                val stepResult: UiJourneyInstructionStepItem? = steps.lastOrNull()
                                if (stepResult != null) {
                                    val endLatitude: Double? = stepResult.latitude
                                    val endLongitude: Double? = stepResult.longitude

                                    if (endLatitude != null && endLongitude != null) return LatLng(
                                        endLatitude,
                                        endLongitude
                                    )
                                }
                            }
                        }
                    }
                }
            }
            return null
        }

    fun getTotalDistance(): Int? {
        val journeyResult: UiJourneyResult? = journeyResult.value
        if (journeyResult != null) {
            val legList: List<UiJourneyLegResult>? = journeyResult.legList
            if (legList != null) {
                // An empty leg list sums to 0, not null; null comes only from no journey or a null
                // leg list. Example: legs of 1200 and 350 give 1550.
                var totalDistance: Int = 0

                for (leg in legList) {
                    totalDistance += leg.distance
                }

                return totalDistance
            }
        }
        return null
    }

    fun getTotalDuration(): Int? {
        val journeyResult: UiJourneyResult? = journeyResult.value
        // Duration is read from the journey as a whole, not summed over legs as getTotalDistance
        // does.
        return if (journeyResult != null) journeyResult.duration else null
    }

    /**
     * The argument must not be null, because the !! throws on null. Example: 499 gives "499 m",
     * while 500 goes through formatMiles with " mi" appended.
     */
    fun formatDistance(cycleDistance: Int?): String {
        return if (cycleDistance!! >= 500) {
            formatMiles(cycleDistance) + " mi" // use miles when 500+ meters
        } else {
            cycleDistance.toString() + " m"
        }
    }


    //==============================================================================================
    // action
    //==============================================================================================

    fun openUrl(context: Context, url: String) {
        ActivityNavigator.openUrl(context, url)
    }

    fun openStopMode(context: Context, cyclingStopMode: TransportMode, destinationName: String?) {
        var direction: ColorPair? = null
        // Only shuttle bus stops get a direction, and only for these two exact, case-sensitive
        // destination names; any other name or mode leaves the URI without a direction parameter.
        if (cyclingStopMode == TransportMode.SHUTTLE_BUS) {
            if (destinationName == "Seagull Lane") {
                direction = ColorPair.OUTBOUND
            } else if (destinationName == "Millennium Way") {
                direction = ColorPair.INBOUND
            }
        }

        // The mode's hint text is the base URL; buildUpon keeps whatever query it already has and
        // appends to it.
        val uri: Uri = Uri.parse(cyclingStopMode.getHint(context))
        val uriBuilder: Uri.Builder = uri.buildUpon()
        if (direction != null) {
            uriBuilder.appendQueryParameter("direction", direction.getDirection())
        }

        ActivityNavigator.openUrl(context, uriBuilder.build().toString())
    }

    fun openDirections(context: Context) {
        val startLocation: LatLng? = startLocation
        val slat: Double? = startLocation?.latitude
        val slon: Double? = startLocation?.longitude
        val endLocation: LatLng? = endLocation
        val elat: Double? = endLocation?.latitude
        val elon: Double? = endLocation?.longitude

        // The directions base URL comes from a string resource, and the four coordinates are added
        // as query parameters.
        val directions: String = context.getString(StringRes.directionsUrl)

        // Each coordinate goes through BigDecimal.toPlainString so that values Double.toString
        // writes in exponent form are sent in plain digits, e.g. 1.0E-4 becomes 0.00010. Slat and
        // Slon come from startLocation and Elat and Elon from endLocation, each read once above.
        val uri = Uri.parse(directions)
            .buildUpon()
            .appendQueryParameter("Slat", slat?.let { slat.toString().toBigDecimal().toPlainString() })
            .appendQueryParameter("Slon",  slon?.let { slon.toString().toBigDecimal().toPlainString() })
            .appendQueryParameter("Elat",  elat?.let { elat.toString().toBigDecimal().toPlainString() })
            .appendQueryParameter("Elon",  elon?.let { elon.toString().toBigDecimal().toPlainString() })
            .build()

        ActivityNavigator.openUrl(context, uri.toString())
    }

    fun openSupport(context: Context) {
        val url = context.getString(ResIdsFour.supportUrl)
        ActivityNavigator.openUrl(context, url)
    }

    //==============================================================================================
    // set
    //==============================================================================================

    fun setJourney(
        context: Context,
        journey: UiJourneyResult?,
        placeNames: PlaceNames?,
        currentLocation: RouteLabels?
    ) {
        // A null journey is ignored, so the previous journey and stops stay in place rather than
        // being cleared.
        if (journey == null) return
        journeyResult.value = journey
        // journeyResult is set first, and LiveData notifies active observers at once, so an
        // observer reacting to the new journey that reads features or featureType still sees the
        // previous stops.
        stopModes.value = JourneyMapper.buildInstructions(context, journey, placeNames, currentLocation)
    }
}
