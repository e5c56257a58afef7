/*
 * Polls the all-lines status use case and turns each result into screen state for observers.
 * loadLineStatus first posts Hidden, then starts a repeating RxJava chain on the io scheduler. On
 * the main thread, each result is wrapped in a Content state, filled by filterByServiceType
 * according to the service type, and posted to the LiveData. Regular and night services are split
 * into notices, events, lines and alerts by different rules, and the comparator classes set the
 * order inside events and lines. An error posts Loading(true) instead.
 */
package uk.gov.valbelix.tflgo.view.ui.linestatus

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.linestatus.AllLinesStatus
import app.linestatus.AllLinesStatusUseCase
import app.ui.BaseViewModel
import java.util.concurrent.TimeUnit
import uk.gov.valbelix.tflgo.entities.Line
import uk.gov.valbelix.tflgo.entities.disruptions.GlobalLinesServiceType
import uk.gov.valbelix.tflgo.entities.disruptions.HighAlertDisplaySeverity
import uk.gov.valbelix.tflgo.entities.disruptions.displaySeverity
import uk.gov.valbelix.tflgo.entities.disruptions.highAlertDisplaySeverity
import uk.gov.valbelix.tflgo.model.enums.UiLineProperties

class LineStatusViewModel(private val useCase: AllLinesStatusUseCase) : BaseViewModel() {
    /**
     * Created on first access through stateHolder, so the LiveData exists before any setValue or
     * observer touches it.
     */
    private val stateLazy = lazy { MutableLiveData<LineStatusUiState>() }
    private val stateHolder: MutableLiveData<LineStatusUiState>
        get() = stateLazy.value

    /**
     * Read-only view for observers; only this class posts values.
     */
    val state: LiveData<LineStatusUiState>
        get() = stateHolder

    private fun filterByServiceType(viewState: LineStatusUiState.Content): LineStatusUiState.Content {

        // Mutates and returns the same Content; any service type other than Regular or Night
        // passes through with its lists untouched.
        return when (viewState.globalLinesStatus.serviceType) {
            GlobalLinesServiceType.Regular -> {
                categoriseRegularLines(viewState)
            }
            GlobalLinesServiceType.Night -> {
                categoriseNightLines(viewState)
            }
            else -> viewState
        }
    }

    /*
     * Filter into respective groups
     * Sort in respective groups
     * 1st. notices and closures
     * 2nd. group by issues, a line may also be added to the events
     * 3rd. sort lines and events by severity level
     * Then alerts are expanded by default, but if there are more than 4 lines with issues they are marked as always visible
     */
    private fun categoriseRegularLines(viewState: LineStatusUiState.Content): LineStatusUiState.Content {
        // These statuses are matched exactly against the first disruption detail only, and they
        // put a line with issues into events.
        val filterAlertEventSeverity = listOf(
                "Minor Delays",
                "Severe Delays",
                "Part Closure",
                "Part Suspended")

        // Lines whose status is null are skipped and appear in no list.
        viewState.globalLinesStatus.lines.forEach {
            with(it) {
                // Every line with a status lands in exactly one of lines (has issues) or alerts
                // (no issues), and may also land in notices or events.
                status?.let { lineStatus ->
                    if (lineStatus.hasIssues) {
                        viewState.lines.add(this)
                    } else {
                        viewState.alerts.add(this)
                    }

                    when {
                        // Closed is checked first, so a closed line goes to notices and never to
                        // events. Example: an open line with issues whose first disruption is
                        // Severe Delays goes to lines and events; an open line without issues goes
                        // to alerts and events.
                        lineStatus.isClosed -> viewState.notices.add(this)
                        status?.hasIssues == false || status?.lineDisruptionDetails?.firstOrNull()?.status in filterAlertEventSeverity -> viewState.events.add(this)
                    }
                }
            }
        }

        // Sorting is skipped for fewer than two items; the sort is stable, so lines that compare
        // equal keep feed order.
        if (viewState.events.size > 1) {
            viewState.events.sortWith(HighAlertGoodServiceComparator())
        }

        if (viewState.lines.size > 1) {
            // Ascending by display severity; compareValues orders a null severity before any
            // value.
            viewState.lines.sortWith(DisplaySeverityComparator())
        }

        // Only when alerts exist: five or more issue lines set alwaysVisible, four or fewer set
        // isExpanded; with no alerts neither flag is set here.
        if (viewState.alerts.size > 0) {
            when {
                viewState.lines.size > 4 -> viewState.alwaysVisible = true
                else -> {
                    viewState.isExpanded = true
                }
            }
        }
        return viewState
    }

    /*
     * Lines without a current service, closed lines and Thameslink go to notices,
     * the rest go to events sorted by severity level
     */
    private fun categoriseNightLines(viewState: LineStatusUiState.Content): LineStatusUiState.Content {

        viewState.globalLinesStatus.lines.forEach {
            with(it) {
                status?.let { lineStatus ->
                    when {
                        // Each line goes to exactly one list: an empty currentService, a closure
                        // or the Thameslink id each send it to notices.
                        lineStatus.lineServiceMessage.currentService.isEmpty() || lineStatus.isClosed || id == UiLineProperties.Thameslink.id -> {
                            viewState.notices.add(this)
                        }
                        else -> {
                            viewState.events.add(this)
                        }
                    }
                }
            }
        }

        // Night events fall back to UNKNOWN for lines without a high alert, where regular events
        // fall back to GOOD_SERVICE.
        if (viewState.events.size > 1) {
            viewState.events.sortWith(HighAlertUnknownComparator())
        }

        return viewState
    }

    fun loadLineStatus() {
        // Hidden is posted before any result, so observers drop old content; setValue means this
        // must be called on the main thread.
        stateHolder.setValue(LineStatusUiState.Hidden)
        // Clears subscriptions before the new chain is registered, so a second call starts from an
        // empty set.
        subscriptions.clear()
        // reload the status 30 seconds after each result
        val subscription = useCase
                .getAllLinesStatusWithTimeout()
                .repeatWhen { it.delay(Constants.REFRESH_INTERVAL_LINE_STATUS, TimeUnit.SECONDS) }
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                        { result: AllLinesStatus ->
                            stateHolder.setValue(filterByServiceType(
                                    LineStatusUiState.Content(
                                            globalLinesStatus = result.globalLinesStatus,
                                            date = result.lastUpdated)))
                        }
                ) { stateHolder.setValue(LineStatusUiState.Loading(true)) }

        // repeatWhen resubscribes only after the source completes; an error ends the chain,
        // leaving Loading(true) until loadLineStatus is called again.
        subscribe(subscription)
    }

    private class DisplaySeverityComparator : Comparator<Line> {
        override fun compare(o1: Line, o2: Line): Int =
                compareValues(o1.getDisruptionDisplaySeverity()?.displaySeverity, o2.getDisruptionDisplaySeverity()?.displaySeverity)
    }

    /**
     * Lines without a high alert compare as GOOD_SERVICE rather than null, so they sort among
     * good-service lines instead of first.
     */
    private class HighAlertGoodServiceComparator : Comparator<Line> {
        override fun compare(o1: Line, o2: Line): Int =
                compareValues(if (o1.getHighAlertDisplaySeverity() != null) o1.getHighAlertDisplaySeverity()?.highAlertDisplaySeverity
                        else HighAlertDisplaySeverity.GOOD_SERVICE, if (o2.getHighAlertDisplaySeverity() != null) o2.getHighAlertDisplaySeverity()?.highAlertDisplaySeverity
                        else HighAlertDisplaySeverity.GOOD_SERVICE)
    }

    /**
     * Sorts by high alert severity, lines without a high alert count as unknown.
     */
    private class HighAlertUnknownComparator : Comparator<Line> {
        override fun compare(o1: Line, o2: Line): Int =
                compareValues(if (o1.getHighAlertDisplaySeverity() != null) o1.getHighAlertDisplaySeverity()?.highAlertDisplaySeverity
                        else HighAlertDisplaySeverity.UNKNOWN, if (o2.getHighAlertDisplaySeverity() != null) o2.getHighAlertDisplaySeverity()?.highAlertDisplaySeverity
                        else HighAlertDisplaySeverity.UNKNOWN)
    }
}
