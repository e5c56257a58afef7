/*
 * Builds the disruptions that affect a journey's legs, polls for them every 30 seconds and
 * publishes the results to statusLiveData. loadDisruptions fetches bus and line statuses only for
 * modes present in the journey and zips them into BusAndLineStatus. It hands each pair to
 * collectDisruptions, which matches route options against disrupted lines. Results are
 * deduplicated by key and posted as DisruptionsState.Data, while a failed fetch posts
 * DisruptionsState.Loading.
 */
package uk.gov.valbelix.tflgo.view.ui.jp.caldefen

import androidx.lifecycle.MutableLiveData
import app.ui.BaseViewModel
import disruptions.RouteDiagramDisruptionItem
import app.linestatus.AllLinesStatus
import app.linestatus.AllLinesStatusUseCase
import app.linestatus.BusStatusUseCase
import io.reactivex.Single
import uk.gov.valbelix.tflgo.entities.Line
import uk.gov.valbelix.tflgo.entities.Lines
import uk.gov.valbelix.tflgo.entities.TransportMode
import uk.gov.valbelix.tflgo.entities.disruptions.GlobalLinesServiceType
import uk.gov.valbelix.tflgo.entities.disruptions.GlobalLinesState
import uk.gov.valbelix.tflgo.entities.disruptions.GlobalLinesStatus
import uk.gov.valbelix.tflgo.model.ui.journey.UiJourneyResult
import java.util.concurrent.TimeUnit

class CaldeFenDisruptionsViewModel(
    private val getBusStatusUseCase: BusStatusUseCase,
    private val getLineStatusUseCase: AllLinesStatusUseCase,
) : BaseViewModel() {

    val statusLiveData = MutableLiveData<DisruptionsState>()

    fun loadDisruptions(uiJourneyResult: UiJourneyResult) {
        // Bus legs trigger the bus status fetch, and every mode other than bus or walking triggers
        // the line status fetch.
        val hasBuses = uiJourneyResult.legList.any { it.mode == TransportMode.BUS }
        val hasLines = uiJourneyResult.legList.any {
            it.mode !== TransportMode.BUS &&
                it.mode !== TransportMode.WALKING
        }
        // With no bus legs, Single.just emits an empty list at once, so the zip below still
        // completes without a network call.
        val busStatusSingle =
            if (hasBuses) getBusStatusUseCase.getBusStatus() else Single.just(emptyList<Line>())
        val lineStatusSingle = if (hasLines) {
            getLineStatusUseCase.getAllLinesStatusWithTimeout()
        } else {
            // Without rail-type legs, an Unknown status with no lines means no non-bus disruption
            // can match, and lastUpdated is null.
            Single.just(
                AllLinesStatus(
                    GlobalLinesStatus(GlobalLinesServiceType.Unknown, GlobalLinesState.Unknown, emptyList()),
                    null
                )
            )
        }
        // Clears earlier subscriptions so that calling this again does not leave the previous
        // polling loop running alongside the new one.
        subscriptions.clear()
        Single.zip(busStatusSingle, lineStatusSingle) { busStatus: List<Line>, lineStatus: AllLinesStatus ->
            BusAndLineStatus(busStatus, lineStatus)
        }
            // re-subscribes with a 30-second delay
            .repeatWhen { it.delay(30L, TimeUnit.SECONDS) }
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe({ busAndLineStatus ->
                val disruptions = mutableListOf<RouteDiagramDisruptionItem>()
                collectDisruptions(uiJourneyResult, busAndLineStatus, disruptions)
                val set = mutableSetOf<Any?>()
                // Keeps only the first item for each key. For example, two legs on the same
                // disrupted line give two items with one key, and only the first is posted.
                val distinctDisruptions = disruptions.filter { set.add(it.key) }.toList()
                statusLiveData.setValue(
                    DisruptionsState.Data(distinctDisruptions, busAndLineStatus.lineStatus.lastUpdated)
                )
            }) {
                // An error ends the Rx chain, since repeatWhen resubscribes only on completion, so
                // no further polling happens after this until loadDisruptions is called again.
                statusLiveData.setValue(DisruptionsState.Loading)
            }.also { subscribe(it) }
    }

    data class BusAndLineStatus(
        val busStatus: List<Line>,
        val lineStatus: AllLinesStatus
    )

    private fun collectDisruptions(
        uiJourneyResult: UiJourneyResult,
        busAndLineStatus: BusAndLineStatus,
        disruptions: MutableList<RouteDiagramDisruptionItem>,
    ) {
        /**
         * Only lines whose status is non-null with hasIssues true get through, which is why the
         * status!! dereferences below hold.
         */
        val busDisruptions =
            busAndLineStatus.busStatus.filter { it.status?.hasIssues == true }
        val tubeDisruptions =
            busAndLineStatus.lineStatus.globalLinesStatus.lines.filter { it.status?.hasIssues == true }
        /**
         * Each route option of each leg is matched by its line id, so a leg with several options
         * can add several items.
         */
        uiJourneyResult.legList.forEach { leg ->
            leg.routeOptions?.forEach { routeOption ->
                val lineId = routeOption.lineIdentifier?.id
                // A bus leg adds one item carrying the current-service message. Every other mode
                // adds one item per disruption detail of the matched line, flagged as Overground
                // when Lines.overground contains the line found by Lines.findById.
                when (leg.mode) {
                    TransportMode.BUS -> busDisruptions.firstOrNull {
                        it.id == lineId
                    }?.let { disruptedLine ->
                        disruptions.add(
                            RouteDiagramDisruptionItem(
                                mode = leg.mode,
                                isOverground = false,
                                lineName = disruptedLine.name,
                                title = disruptedLine.status!!.lineServiceMessage.currentService,
                            )
                        )
                    }

                    else -> tubeDisruptions.firstOrNull { it.id == lineId }
                        ?.let { disruptedLine ->
                            disruptedLine.status!!.lineDisruptionDetails.forEach { lineDisruptionDetails ->
                                disruptions.add(
                                    RouteDiagramDisruptionItem(
                                        mode = leg.mode,
                                        isOverground = Lines.overground()
                                            .contains(Lines.findById(disruptedLine.id)),
                                        lineName = disruptedLine.name,
                                        title = lineDisruptionDetails.description,
                                        color = routeOption.uiLineProperties.lineColour,
                                        statusDescription = lineDisruptionDetails.status
                                    )
                                )
                            }
                        }
                }
            }
        }
    }
}
