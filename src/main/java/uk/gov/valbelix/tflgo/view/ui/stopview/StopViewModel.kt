/*
 * Backs a stop's screen: loadStopData starts several RxJava requests for one stop on the io
 * scheduler and delivers each result on the main thread into its own LiveData or into
 * viewStateFlow. Arrivals take one of two paths, chosen per emission by a feature check:
 * buildViewState turns them into a TorreLinLineViewState on the flow, or they are sorted and
 * wrapped in a StopUiState on arrivalsState. buildViewState splits lines into national rail and
 * the rest and maps them through mapPlatform, mapFrequentLines or mapCableCarLine before sorting
 * the cards. Arrivals and line disruptions are also paired in platformDisruptionPair for observers
 * that need both.
 */
package uk.gov.valbelix.tflgo.view.ui.stopview

import android.location.Location
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.arrivals.TorreLinLineViewState
import disruptions.DisruptionsViewStateCreator
import disruptions.DisruptionsState as DisruptionsViewStateData
import app.ui.MergedLiveData
import app.ui.stripUndergroundSuffix
import app.featureflags.FeatureEnabledCheck
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import app.linestatus.AllLinesStatusUseCase
import app.linestatus.SpecificLineStatusUseCase
import app.map.LocationHelper
import logging.Logger2
import app.preferences.SharedPreferencesStorage
import app.core.retryAfterDelay
import app.torrelin.TorreLin
import app.torrelin.TorreLinCombiner
import app.torrelin.StopDisruptionsCombiner
import app.torrelin.StopPointPlatformsLoader
import kotlinx.datetime.Instant as ClockInstant
import kotlinx.datetime.toKotlinInstant as fromJavaInstant
import uk.gov.valbelix.tflgo.entities.Line
import uk.gov.valbelix.tflgo.entities.Lines
import uk.gov.valbelix.tflgo.entities.Platform
import uk.gov.valbelix.tflgo.entities.StopPoint
import uk.gov.valbelix.tflgo.entities.StopPointLine
import uk.gov.valbelix.tflgo.entities.isNotThamesLink
import uk.gov.valbelix.tflgo.entities.arrivals.CardinalDirection
import uk.gov.valbelix.tflgo.entities.arrivals.DepartureStatus
import uk.gov.valbelix.tflgo.entities.stops.LiveQuadaTia
import uk.gov.valbelix.tflgo.model.enums.UiLineProperties
import uk.gov.valbelix.tflgo.services.quadatia.GetDailyQuadaTiaUseCase
import uk.gov.valbelix.tflgo.services.quadatia.GetLiveQuadaTiaUseCase
import uk.gov.valbelix.tflgo.services.quadatia.GetQuadaTiaUseCase
import app.ui.BaseViewModel
import java.time.temporal.ChronoUnit
import java.util.concurrent.TimeUnit

/**
 * Holds no stop data until loadStopData is called; every value the screen observes comes from the
 * use cases passed in here.
 */
class StopViewModel constructor(
    private val getStopPointInfoUseCase: StopPointPlatformsLoader,
    private val getTorreLinUseCase: TorreLinCombiner,
    private val getQuadaTiaUseCase: GetQuadaTiaUseCase,
    private val getDailyQuadaTiaUseCase: GetDailyQuadaTiaUseCase,
    private val getLiveQuadaTiaUseCase: GetLiveQuadaTiaUseCase,
    private val getLineStatusUseCase: AllLinesStatusUseCase,
    private val getStopDisruptionsUseCase: StopDisruptionsCombiner,
    private val getSpecificLineStatusUseCase: SpecificLineStatusUseCase,
    private val disruptionsViewStateCreator: DisruptionsViewStateCreator,
    private val locationUtil: LocationHelper,
    private val sharedPreferences: SharedPreferencesStorage,
    private val newLineCardsFeatureStatusUseCase: FeatureEnabledCheck
) : BaseViewModel() {

    /**
     * Lazy holders, but the read-only aliases declared below read them during construction, so all
     * six are created when the view model is built.
     */
    private val stopPointState by lazy { MutableLiveData<StopPoint>() }
    private val arrivalsState by lazy { MutableLiveData<StopUiState>() }
    private val disruptionsState by lazy { MutableLiveData<DisruptionState>() }
    private val dailyCrowdingState by lazy { MutableLiveData<List<*>>() }
    private val disruptionViewState by lazy { MutableLiveData<StopTopDisruptionAndServices>() }
    private val liveCrowdingState by lazy { MutableLiveData<LiveQuadaTia>() }

    /**
     * Starts as loading with no lines; this initialiser can call isNightService because
     * constructor properties such as sharedPreferences are assigned before body initialisers run.
     */
    private val _viewStateFlow =
        MutableStateFlow(TorreLinLineViewState(isLoading = true, isObdeVioMode = isNightService()))

    val viewStateFlow: StateFlow<TorreLinLineViewState> = _viewStateFlow

    /**
     * Read-only views of the same objects as the mutable holders above, so posting to a holder
     * reaches observers of these.
     */
    private val stopPointLive: LiveData<StopPoint> = stopPointState
    private val arrivalsLive: LiveData<StopUiState> = arrivalsState
    private val disruptionsLive: LiveData<DisruptionState> = disruptionsState
    private val disruptionViewLive: LiveData<StopTopDisruptionAndServices> = disruptionViewState
    private val liveCrowdingLive: LiveData<LiveQuadaTia> = liveCrowdingState
    private val dailyCrowdingLive: LiveData<List<*>> = dailyCrowdingState
    /**
     * Pairs the arrivals and line-disruption streams so one observer can read both.
     */
    private val platformDisruptionPair = MergedLiveData(arrivalsLive, disruptionsLive)

    // Extracts the "via" part of an arrival's towards text
    private val viaPattern = Regex("[vV]ia (?<via>[^()]*)")

    fun liveCrowdingLiveData(): LiveData<LiveQuadaTia> {
        return liveCrowdingLive
    }

    fun arrivalsLiveData(): LiveData<StopUiState> {
        return arrivalsLive
    }

    fun dailyCrowdingLiveData(): LiveData<List<*>> {
        return dailyCrowdingLive
    }

    /**
     * The stop's coordinates are copied into a Location with an empty provider; coordinates must
     * be non-null or the !! throws. The number returned is whatever locationUtil.distanceInMiles
     * gives for the two points.
     */
    fun distanceToStop(location: Location, stopPoint: StopPoint): Int {
        val stopPointLoc = Location("")
        stopPointLoc.latitude = stopPoint.coordinates!!.latitude
        stopPointLoc.longitude = stopPoint.coordinates!!.longitude
        return locationUtil.distanceInMiles(location, stopPointLoc)
    }

    fun stopPointLiveData(): LiveData<StopPoint> {
        return stopPointLive
    }

    /**
     * Reads the step-free access preference; this is the value used as isObdeVioMode in every
     * built state.
     */
    fun isNightService(): Boolean {
        return sharedPreferences.hasObdeVioAccess()
    }

    fun disruptionViewLiveData(): LiveData<StopTopDisruptionAndServices> {
        return disruptionViewLive
    }

    fun platformDisruptionPairData(): MergedLiveData<StopUiState, DisruptionState> {
        return platformDisruptionPair
    }

    /**
     * EmptyDisruption is posted only when the all-lines status request fails; LineDisruptionData
     * can hold an empty list when nothing at this stop has issues.
     */
    sealed class DisruptionState {
        object EmptyDisruption : DisruptionState()
        data class LineDisruptionData(val data: List<Line>) : DisruptionState()
    }

    /**
     * The flag is the latched isGlobalNightMode result from step 5 of loadStopData.
     */
    data class StopTopDisruptionAndServices(
        val disruptionsViewStateData: DisruptionsViewStateData,
        val hasNightService: Boolean
    )


    /**
     * Intermediate row used only by mapFrequentLines, carrying the platform's direction text so
     * arrivals can be grouped by direction and then by destination and via.
     */
    data class FlattenedArrival(
        val vehicleId: String?,
        val direction: String,
        val destinationName: String?,
        val platform: String,
        val arrival: ClockInstant,
        val via: String?,
        val status: DepartureStatus?,
    )

    // Mapper function
    private fun buildViewState(torreLin: TorreLin): TorreLinLineViewState {
        /**
         * The error flag and the loading flag are independent: loading lasts until lastUpdated is
         * set, whether or not an error is present.
         */
        val isError = torreLin.error != null
        val isLoading = torreLin.lastUpdated == null
        /**
         * Read again on every build, so a changed preference shows on the next arrivals update.
         */
        val isObdeVioMode = isNightService()


        /**
         * First list holds lines that Lines.isNationalRail accepts; everything else goes through
         * the per-line rules of step 2.
         */
        val (nationalRailArrivals, tubeArrivals) = torreLin.lineArrivals.partition {
            Lines.isNationalRail(it.lineId)
        }
        //Step 1: Process NationalRail lines, grouped by platform group

        val nationalRailLines = nationalRailArrivals.map { it.operatorName to it.platforms }
            .map { (operatorName, platforms) ->
                operatorName to platforms.groupBy { it.groupName }.map { (groupName, platformList) ->
                    val allArrivals = platformList.flatMap { mapPlatform(it, operatorName) }
                    // Each platform group becomes a (groupName, arrivals) pair; the operator name
                    // is dropped from the pair because mapPlatform has already stored it in each
                    // arrival.
                    groupName to allArrivals
                }
            }.flatMap { it.second }

        /**
         * Grouping again across all national rail lines merges equal group names from different
         * operators into one card; for example two operators that both report group G give one
         * card G holding both operators' arrivals.
         */
        val groupedGroups = nationalRailLines.groupBy { it.first }
        val nationalRailAggregated = groupedGroups.map { (groupName, groupArrivals) ->
            val flattenedAggregated = groupArrivals.flatMap { it.second }
            // Arrivals whose platforms have no group name share the null key and appear under the
            // generic national rail name.
            val lineName = groupName ?: UiLineProperties.NationalRail.lineName
            TorreLinLineViewState.LineState.InfrequentLine(
                lineId = UiLineProperties.NationalRail.id,
                lineName = lineName,
                noArrivalInfo = TorreLinLineViewState.NoArrivalInfo.NO_ARRIVAL_INFORMATION.takeIf {
                    // noArrivalInfo is set only for an empty card; otherwise it is null and up to
                    // six arrivals, earliest scheduled first, are shown.
                    flattenedAggregated.isEmpty()
                },
                arrivals = flattenedAggregated.sortedBy { it.arrival }.take(6)
            )
        }

        // ********** STEP 2: Process Tube Lines ********************
        val processedTubeLines = tubeArrivals.map { line ->
            when {
                // Frequent cable car service
                line.isFrequentService && line.lineId == Lines.LondonCableCar.id -> {
                    // Tested before the general frequent branch because the cable car is also
                    // frequent; swapping the branches would send it through mapFrequentLines.
                    mapCableCarLine(line)
                }
                // Frequent service with live arrivals
                line.isFrequentService -> {
                    mapFrequentLines(line)
                }
                // Infrequent service with scheduled departures
                else -> {
                    // Non-national-rail infrequent lines pass an empty operator and, like national
                    // rail, show the six earliest scheduled arrivals.
                    val allArrivals = line.platforms.flatMap { mapPlatform(it, "") }
                    TorreLinLineViewState.LineState.InfrequentLine(
                        lineId = line.lineId,
                        lineName = UiLineProperties.fromId(line.lineId).lineName,
                        noArrivalInfo = TorreLinLineViewState.NoArrivalInfo.NO_ARRIVAL_INFORMATION.takeIf {
                            allArrivals.isEmpty()
                        },
                        arrivals = allArrivals.sortedBy { it.arrival }.take(6)
                    )
                }
            }
        }

        // *** Step 3 : combining NationalRail line and Tube lines   *****
        val combinedSortedLines = (processedTubeLines + nationalRailAggregated).sortedWith(
            compareBy(
                { line ->
                    // Non National Rail lines (false) come before National Rail lines
                    Lines.isNationalRail(line.lineId)
                },
                { line ->
                    line.lineName
                }
            )
        )
        /**
         * The combined list is ordered with non-national-rail cards first and, within each part,
         * alphabetically by lineName.
         */
        return TorreLinLineViewState(
            stopPoints = combinedSortedLines,
            isError = isError,
            isLoading = isLoading,
            isObdeVioMode = isObdeVioMode
        )
    }

    /**
     * Flattens every platform's arrivals into FlattenedArrival rows, then nests them as direction
     * text to (destination, via) to rows, and turns that map into Direction2 and Destination
     * entries.
     */
    private fun mapFrequentLines(line: StopPointLine): TorreLinLineViewState.LineState.FrequentLine {
        val fullflattened = line.platforms.flatMap { platform ->
            val platDirection = platform.direction
            val platName = platform.name
            // Arrivals without an expected time are dropped here, since that time is the only one
            // frequent lines display.
            platform.arrivals.filter { it.expectedTime != null }.map {
                // Blank vehicle ids become null so they fall into the keep-all group below instead
                // of being collapsed into one by distinctBy.
                val sanitizedVehicleId =
                    if (!it.vehicleId.isNullOrBlank()) {
                        it.vehicleId
                    } else null
                // Times are truncated to whole seconds so near-equal times can merge in the later
                // distinct(); for example 12:00:05.2 and 12:00:05.8 both become 12:00:05. For
                // towards text "A via B (C)", viaPattern yields via "B " with the trailing space
                // kept, and destination and via together form the grouping key.
                FlattenedArrival(
                    vehicleId = sanitizedVehicleId,
                    direction = (platDirection ?: CardinalDirection.UNKNOWN).description,
                    destinationName = it.destinationName?.stripUndergroundSuffix(),
                    platform = platName,
                    arrival = it.expectedTime!!.toInstant().truncatedTo(ChronoUnit.SECONDS)
                        .fromJavaInstant(),
                    via = it.towards?.let { towards ->
                        viaPattern.find(towards)?.groups?.get("via")?.value
                    },
                    status = it.status
                )
            }
        }.groupBy { it.direction }
            .mapValues { (_, travelDirections) ->
                travelDirections.groupBy { Pair(it.destinationName, it.via) }
            }
        // noArrivalInfo is set only when no platform had an arrival with an expected time, and
        // directions are listed in alphabetical order of their text.
        return TorreLinLineViewState.LineState.FrequentLine(lineId = line.lineId,
            lineName = UiLineProperties.fromId(line.lineId).lineName,
            noArrivalInfo = TorreLinLineViewState.NoArrivalInfo.NO_ARRIVAL_INFORMATION.takeIf {
                fullflattened.isEmpty()
            },

            direction = fullflattened.map { (directionName, destinationData) ->
                TorreLinLineViewState.Direction2(directionName = directionName,
                    destinations = destinationData.map { (destinationKey, list) ->
                        val destinationName = destinationKey.first
                        // Destinations with the same name but a different via stay separate
                        // entries.
                        val via = destinationKey.second
                        // Arrivals without a vehicle id are all kept, the others once per vehicle
                        val outputDepArr = list.filter { it.vehicleId == null } +
                                list.filter { it.vehicleId != null }.distinctBy { it.vehicleId }

                        // Shows at most three distinct times, earliest first, and every platform
                        // the destination used, in first-seen order; destinations are ordered by
                        // name, with a null name sorting before any other.
                        TorreLinLineViewState.Destination(
                            destination = destinationName,
                            arrivals = outputDepArr.map { s -> s.arrival }.sorted().distinct().take(3),
                            platform = list.map { s -> s.platform }.distinct(),
                            via = via
                        )
                    }.sortedBy { it.destination },

                    noArrivalInfo = TorreLinLineViewState.NoArrivalInfo.NO_ARRIVAL_INFORMATION.takeIf {
                        destinationData.isEmpty()
                    })
            }.sortedBy { it.directionName })
    }

    /**
     * Builds one card per platform, with a missing direction shown as UNKNOWN's description and a
     * missing message shown as an empty string.
     */
    private fun mapCableCarLine(cableCar: StopPointLine): TorreLinLineViewState.LineState.CableCarLine {
        val info = cableCar.platforms.map { platform ->
            val capDirectionDescr = (platform.direction ?: CardinalDirection.UNKNOWN).description
            val standardMessage = platform.message ?: ""
            TorreLinLineViewState.LineState.CableCarLine(
                lineId = cableCar.lineId,
                lineName = UiLineProperties.fromId(cableCar.lineId).lineName,
                noArrivalInfo = null,
                direction = capDirectionDescr,
                standardMessage = standardMessage
            )
        }
        // Only the first platform is shown for the cable car
        return info[0]
    }

    /**
     * An arrival is kept only when it has a scheduled time and either a platform number or the
     * awaiting-platform flag; others map to null and are filtered out.
     */
    private fun mapPlatform(
        platform: Platform,
        operator: String?
    ): List<TorreLinLineViewState.Arrival2> {
        return platform.arrivals.map { arrival ->
            if (arrival.scheduled != null
                && (arrival.platformNumber != null || arrival.isAwaitingPlatform)
            ) {
                // Unlike frequent lines, the card time is the scheduled time, the expected time
                // becomes leave and may be null, and neither is truncated.
                TorreLinLineViewState.Arrival2(
                    destination = arrival.destinationName?.stripUndergroundSuffix(),
                    arrival = arrival.scheduled!!.toInstant().fromJavaInstant(),
                    leave = arrival.expectedTime?.toInstant()?.fromJavaInstant(),
                    platformNumber = arrival.platformNumber,
                    operator = operator,
                    status = arrival.status
                )
            } else {
                null
            }
        }.filterNotNull()
    }

    /**
     * Each call first clears the subscriptions container and then starts six requests for the
     * given stop, so calling it for another stop replaces the previous stop's updates.
     */
    fun loadStopData(stopPoint: StopPoint) {
        subscriptions.clear()
        // The stop is loaded again 30 seconds after each completed load; an error ends the
        // repetition and is only logged.
        val loadStopSubscription = getStopPointInfoUseCase.loadStopPoint(stopPoint.id)
            .repeatWhen { it.delay(30, TimeUnit.SECONDS) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { point ->
                    stopPointState.value = point
                }, { Logger2.e(it) })

        // step 1: Get Arrivals
        val torreLinSubscription = getTorreLinUseCase
            .getTorreLin(stopPoint.id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // The flag is checked for each arrivals emission, so a change in the feature check
                // switches paths on the next update.
                if (newLineCardsFeatureStatusUseCase.isFeatureEnabled()) {
                    _viewStateFlow.value = buildViewState(it)
                } else {
                    // Despite its name this holds the stop's line arrivals, sorted with
                    // non-national-rail lines first and then by line name, falling back to lineId.
                    val error = it.lineArrivals
                        .sortedWith(compareBy({ arrivals -> Lines.isNationalRail(arrivals.lineId) }, { arrivals ->
                            arrivals.line?.name ?: arrivals.lineId
                        }))
                    // Without an error, a set lastUpdated gives Arrivals stamped with that time
                    // and an unset one gives StaticDataOnly; with an error, StaticData is posted
                    // and the error logged.
                    when {
                        it.error == null -> {
                            if (it.lastUpdated != null) {
                                arrivalsState.value = StopUiState.Arrivals(
                                    error,
                                    it.lastUpdated!!
                                )
                            } else {
                                arrivalsState.value = StopUiState.StaticDataOnly(error)
                            }
                        }

                        else -> {
                            arrivalsState.value = StopUiState.StaticData(error)
                            Logger2.logError(it.error)
                        }
                    }
                }
            }

        // step 2: Get line statuses
        val disruptionAllState = getLineStatusUseCase
            .getAllLinesStatus()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { globalLinesStatus ->
                    // Lines of this stop that have issues, excluding Thameslink
                    val lineData = globalLinesStatus.lines.filter { line ->
                        stopPoint.lines.any { stopLine ->
                            stopLine.lineId == line.id && line.status!!.hasIssues
                        } && line.isNotThamesLink()
                    }
                    // Keeps only lines that serve this stop, whose status has issues and that are
                    // not Thameslink; an empty result is still posted as LineDisruptionData.
                    disruptionsState.value = DisruptionState.LineDisruptionData(data = lineData)
                },
                {
                    // A failed request leaves observers with EmptyDisruption rather than no value.
                    disruptionsState.value = DisruptionState.EmptyDisruption
                }
            )


        // step 3: Daily crowding
        val dailyForecastSubscription = getDailyQuadaTiaUseCase.getDailyQuadaTia(stopPoint.id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { dailyCrowdingState.value = it },
                {
                    // Failure posts an empty list so observers still get a value.
                    dailyCrowdingState.value = emptyList<Any>()
                }
            )

        // step 4: Live crowding
        val todayCrowdingSubscription = getLiveQuadaTiaUseCase.getQuadaTia(stopPoint.id)
            .retryAfterDelay(30, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { liveQuadaTia -> liveCrowdingState.value = liveQuadaTia },
                {}
            )

        // step 5: Get TopDisruptionAndServices
        var hasNightService = false
        // One status request per line at the stop, merged with flatMap so results arrive in
        // completion order; a failing line is dropped instead of ending the stream.
        val serviceObservables = Observable.fromIterable(stopPoint.lines)
            .flatMap {
                getSpecificLineStatusUseCase.getSpecificLineStatus(it.lineId).toObservable()
                    .onErrorResumeNext(Observable.empty())
            }
        // Failures of either disruption source become empty lists so the zip below still emits.
        val finalObservable = getStopDisruptionsUseCase.plannedDisruptions.onErrorReturnItem(listOf())
        val obdeVioObservable = getStopDisruptionsUseCase.obdeVioDisruptions.onErrorReturnItem(listOf())
        // Emits a single pair once both disruption sources have succeeded or fallen back to an
        // empty list.
        val disruptionsObservable =
            Single.zip(finalObservable, obdeVioObservable) { stopDisruptions, disruptedPlatforms ->
                stopDisruptions to disruptedPlatforms
            }.toObservable()

        // Once any line reports a night service, it stays reported
        val updatedServiceObservables = serviceObservables
            .map {
                // Latches the flag: once a line reports global night mode, every later emission
                // stays true, whatever order the lines arrive in.
                if (!hasNightService) {
                    hasNightService = it.isGlobalNightMode
                }
                hasNightService
            }

        // combineLatest emits nothing until both sources have emitted, then emits again for each
        // later line status using the one disruptions pair; if the stop has no lines, the status
        // stream completes empty and nothing is emitted.
        val mergedObservable =
            Observable.combineLatest(updatedServiceObservables, disruptionsObservable)
            { isLineStatus, pairing ->
                disruptionsViewStateCreator.create(stopPoint, pairing.first, pairing.second) to
                        isLineStatus
            }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

        // The pair is unpacked into the disruption view state and the night-service flag before
        // being posted.
        val loadJalteVioTopServices = mergedObservable.subscribe(
            { (disruption, services) ->
                disruptionViewState.value = StopTopDisruptionAndServices(disruption, services)
            },
            {}
        )


        // Each subscription is passed to addDisposable.
        addDisposable(loadStopSubscription)
        addDisposable(torreLinSubscription)
        addDisposable(disruptionAllState)
        addDisposable(dailyForecastSubscription)
        addDisposable(todayCrowdingSubscription)
        addDisposable(loadJalteVioTopServices)
    }
}
