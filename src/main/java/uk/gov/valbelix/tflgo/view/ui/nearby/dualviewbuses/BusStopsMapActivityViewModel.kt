/*
 * Drives a map of nearby bus stops with two independent flows. loadDisruptions attaches
 * disruptions to the given stops and publishes a ViewState through lineOverlays. loadBusStopLine
 * fetches a bus line and builds route overlays, published through disruptions. The remaining
 * members pass location, orientation and stop-point data straight through from the injected
 * helpers. Sensors are started and stopped only through resumeSensors and pauseSensors.
 */
package uk.gov.valbelix.tflgo.view.ui.nearby.dualviewbuses

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.busline.BusLineService
import app.journey.LocationTracker
import app.map.LocationHelper
import app.map.OrientationTracker
import app.res.ColorRes
import app.torrelin.StopDisruptionsCombiner
import app.ui.BaseViewModel
import app.ui.nearby.StopPointsHolder
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import uk.gov.valbelix.tflgo.entities.arrivals.BusStopArrival
import uk.gov.valbelix.tflgo.entities.busline.BusLine
import uk.gov.valbelix.tflgo.entities.busline.LineOverlay
import uk.gov.valbelix.tflgo.entities.busline.Point
import uk.gov.valbelix.tflgo.entities.busline.RouteGeometry
import uk.gov.valbelix.tflgo.entities.busline.generatedRouteGeometry
import uk.gov.valbelix.tflgo.entities.busline.stopPoint
import uk.gov.valbelix.tflgo.entities.busline.stops
import uk.gov.valbelix.tflgo.entities.minevia.BusStopPoint
import logging.Logger2

class BusStopsMapActivityViewModel(
        private val getLocationUpdatesUseCase: LocationTracker,
        private val getStopDisruptionsUseCase: StopDisruptionsCombiner,
        private val getBusLineUseCase: BusLineService,
        private val locationUtil: LocationHelper,
        private val sensorManagerUtil: OrientationTracker,
        private val mineViaUtil: StopPointsHolder
) : BaseViewModel() {

    private val mutableLineOverlays = MutableLiveData<ViewState>()

    val lineOverlays: LiveData<ViewState> = mutableLineOverlays

    private val mutableDisruptions = MutableLiveData<List<LineOverlay>>()

    val disruptions: LiveData<List<LineOverlay>> = mutableDisruptions

    fun pauseSensors() = sensorManagerUtil.stop()

    fun resumeSensors() = sensorManagerUtil.start()

    fun startLocationUpdates() {
        getLocationUpdatesUseCase.startUpdates(1000, 500)
    }

    /**
     * Chooses which route geometries to draw for the line and whether to attach stop markers and a
     * selected-stop marker. It then publishes one LineOverlay per geometry.
     */
    private fun buildLineOverlays(line: BusLine, selectedStop: BusStopPoint, busStopArrival: BusStopArrival?) {
        var lineOverlays = mutableListOf<RouteGeometry>()
        var stopPoints: MutableList<Point>? = null
        var selectedStopPoint: Point? = null

        val journeyId = busStopArrival?.journeyId
        // With a known journey, only that journey's geometry is drawn, with markers for its stops
        // and the selected stop. If the journey has no geometry, lineOverlays stays empty.
        if (busStopArrival != null && journeyId != null) {
            line.generatedRouteGeometry(journeyId.toInt())?.let {
                lineOverlays = mutableListOf(it)
                // sourceStop is null when the selected stop has no naptan or the line has no
                // matching stop, and then selectedStopPoint stays null.
                val sourceStop = selectedStop.naptan?.let { selectedStopNaptan -> line.stopPoint(selectedStopNaptan) }
                val mineVia = line.stops(journeyId.toInt())
                // Stops without a generatedCoordinate are dropped. A missing stop list yields an
                // empty marker list rather than null.
                stopPoints = mineVia?.mapNotNull { busStopPoint ->
                    busStopPoint.generatedCoordinate
                }?.toMutableList() ?: mutableListOf()

                selectedStopPoint = sourceStop?.let { source ->
                    mineVia?.firstOrNull { busStopPoint ->
                        busStopPoint.stopPointID == source.id
                    }?.generatedCoordinate
                }
            }
        } else {
            // Without a journey, geometries are kept only in the directions the selected stop
            // lists for this line. If the stop does not list this line, the directions are null
            // and every geometry is kept.
            val selectedDirections = selectedStop.lines?.firstOrNull {
                it.id == line.id
            }?.directions
            val generatedRouteGeometry = line.generatedRouteGeometry

            lineOverlays = generatedRouteGeometry?.filter { routeGeometry ->
                selectedDirections?.contains(routeGeometry.direction) ?: true
            }?.toMutableList() ?: mutableListOf()
        }

        // Every overlay shares the same stop markers and selected point. These stay null in the
        // no-journey branch.
        mutableDisruptions.value = lineOverlays.map { routeGeometry ->
            LineOverlay(
                    id = routeGeometry.runNumber,
                    color = ColorRes.line,
                    coordinates = routeGeometry.points,
                    previousColor = ColorRes.linePoints,
                    stopColor = ColorRes.disruptionType,
                    stopCoordinates = stopPoints,
                    previousCoordinate = selectedStopPoint
            )
        }
    }

    fun loadBusStopLine(routeId: String, busStop: BusStopPoint, busStopArrival: BusStopArrival?) {
        Logger2.log("getBusStopLine routeId: $routeId")

        // Declared before assignment so the callbacks can dispose it after the single result or
        // error. It is not passed to subscribe, so clearing subscriptions does not cancel it.
        var subscription: Disposable? = null
        subscription = getBusLineUseCase.getBusLine(routeId)
                .toObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ busLine ->
                    buildLineOverlays(busLine, busStop, busStopArrival)
                    subscription?.dispose()
                }, { throwable ->
                    throwable.printStackTrace()
                    Logger2.log("Error getting bus stop line ${throwable.message}")
                    subscription?.dispose()
                })
    }

    /**
     * The holder's stopPoints is cast without a type check.
     */
    @Suppress("UNCHECKED_CAST")
    val mineVia get() = mineViaUtil.stopPoints as LiveData<List<BusStopPoint>>

    val locationUpdates get() = getLocationUpdatesUseCase.status

    val sensorData get() = sensorManagerUtil.getOrientationLiveData()

    fun isLocationAvailable() = locationUtil.hasAnyPermissionGranted()

    fun isLocationEnabled() = locationUtil.isLocationEnabled()

    fun loadDisruptions(stops: List<BusStopPoint>) {
        // Cancels any earlier disruption fetch so an older result cannot overwrite a newer one.
        subscriptions.clear()


        mutableLineOverlays.value = ViewState.Loading
        // A failed disruption fetch becomes an empty list, so the stops still load, just without
        // disruptions.
        val subscription = getStopDisruptionsUseCase.scheduledDisruptions
                .onErrorReturnItem(listOf())
                .toObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ disruptions ->
                    stops.forEach { stop ->
                        val disruption = disruptions.firstOrNull {
                            // The first disruption matching either the stop's naptan or its
                            // station naptan wins.
                            it.naptanId == stop.naptan || it.stationNaptan == stop.naptan
                        }
                        // The caller's stop objects are changed in place. A stop with no match
                        // gets null, which replaces any earlier disruption.
                        stop.disruption = disruption
                    }
                    // Error(false) marks an empty stop list, while Error(true) comes only from the
                    // error callback.
                    if (stops.isEmpty()) {
                        mutableLineOverlays.value = ViewState.Error(hasError = false)
                    } else {
                        mutableLineOverlays.value = ViewState.BusStopsLoaded(stops)
                    }
                }, {
                    mutableLineOverlays.value = ViewState.Error(hasError = true)
                })
        subscribe(subscription)
    }
}
