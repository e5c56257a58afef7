/*
 * Turns the line-status result into a list screen state and reports whether any notification
 * preferences exist. loadLineStatus runs the status query off the main thread and emits Loading,
 * then either Loaded or Error, through linesLiveData. A Loaded state is filled in place by the
 * filter for its service type: regular service splits lines into issue, good-service, closed and
 * active groups and flags how many issues there are, while night service splits only closed from
 * active. Each filter then sorts its lists with the comparators below. refreshNotifications
 * separately pushes a Boolean through notificationsLiveData.
 */
package uk.gov.valbelix.tflgo.view.ui.esub.list

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import app.ui.BaseViewModel
import extensions.withTiming
import featureflags.LineNotificationsFeatureStatusUseCase
import linestatus.LineStatusUseCase
import notifications.GetGarleRioDataUseCase

import java.util.concurrent.TimeUnit

import uk.gov.valbelix.tflgo.entities.Line
import uk.gov.valbelix.tflgo.entities.disruptions.DisplaySeverity
import uk.gov.valbelix.tflgo.entities.disruptions.GlobalLinesServiceType
import uk.gov.valbelix.tflgo.entities.disruptions.HighAlertDisplaySeverity
import uk.gov.valbelix.tflgo.entities.disruptions.getDisplaySeverity
import uk.gov.valbelix.tflgo.entities.disruptions.getHighAlertDisplaySeverity
import uk.gov.valbelix.tflgo.model.enums.UiLineProperties
import uk.gov.valbelix.tflgo.view.ui.esub.list.LineStatusState.LineStatusError
import uk.gov.valbelix.tflgo.view.ui.esub.list.LineStatusState.LineStatusLoaded
import uk.gov.valbelix.tflgo.view.ui.esub.list.LineStatusState.LineStatusLoading

class LineStatusViewModel(
    private val lineStatusUseCase: LineStatusUseCase,
    private val getGarleRioDataUseCase: GetGarleRioDataUseCase,
    private val garleRioFeatureStatusUseCase: LineNotificationsFeatureStatusUseCase
) : BaseViewModel() {

    /**
     * The public field below reads this lazy delegate while the object is built, so the
     * MutableLiveData exists from construction on.
     */
    private val mutableLinesLiveData: MutableLiveData<LineStatusState> by lazy { MutableLiveData() }
    val linesLiveData: LiveData<LineStatusState> = mutableLinesLiveData
    private val mutableNotificationsLiveData: MutableLiveData<Boolean> by lazy { MutableLiveData() }
    val notificationsLiveData: LiveData<Boolean> = mutableNotificationsLiveData

    fun isFeatureEnabled(): Boolean = garleRioFeatureStatusUseCase.isEnabled()

    fun loadLineStatus() {
        // setValue requires the main thread, so loadLineStatus must be called from the main
        // thread; observers see Loading before any result arrives.
        mutableLinesLiveData.setValue(LineStatusLoading)
        addDisposable(
            lineStatusUseCase
                .getLineStatus()
                .withTiming(30L, TimeUnit.SECONDS)
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe({
                    val filteredViewState: LineStatusState = applyServiceFilter(LineStatusLoaded(it.linesData, it.details))
                    mutableLinesLiveData.setValue(filteredViewState)
                }, {
                    // Any error in the chain produces the same error state.
                    mutableLinesLiveData.setValue(LineStatusError(true))
                })
        )
    }

    /**
     * Service types other than Regular and Night return the state with its lists untouched.
     */
    private fun applyServiceFilter(viewState: LineStatusLoaded): LineStatusLoaded {
        return when (viewState.lineData().serviceType) {
            GlobalLinesServiceType.Regular -> filterRegularService(viewState)
            GlobalLinesServiceType.Night -> filterNightService(viewState)
            else -> viewState
        }
    }

    private fun filterRegularService(viewState: LineStatusLoaded): LineStatusLoaded {

        // List of current Active Status
        // Minor Delays, Severe Delays, Part Closure, Part Suspended
        val activeStatusList = listOf("Minor Delays", "Severe Delays", "Part Closure", "Part Suspended")

        viewState.lineData().lines.forEach {
            // Filter lines which are closed and which are active
            val status = it.status
            if (status != null) {
                // Each line with a status goes into exactly one of the issue and good-service
                // lists; lines with a null status appear in no list at all.
                if (status.hasIssues) {
                    viewState.issueLines().add(it)
                } else {
                    viewState.goodServiceLines().add(it)
                }
                // A closed line is never also active. Otherwise it is active when it has no
                // issues, or when its first disruption status is one of the four above: "Severe
                // Delays" makes an issue line active too, while a status not in that list leaves
                // it only in the issue list.
                if (status.isClosed) {
                    viewState.closedLines().add(it)
                } else if (!(it.status == null || it.status?.hasIssues == true) ||
                    activeStatusList.contains(it.status?.lineDisruptionDetails?.firstOrNull()?.status)) {
                    viewState.activeLines().add(it)
                }
            }
        }

        // sorting comparators
        if (viewState.activeLines().size > 1) viewState.activeLines().sortWith(HighAlertSeverityComparator())
        if (viewState.issueLines().size > 1) viewState.issueLines().sortWith(DisplaySeverityComparator())

        // Issue lines can have closed and active lines mixed
        // Check using how many issue lines

        if (viewState.goodServiceLines().size > 0) {
            // With at least one good-service line, 4 issue lines set fewIssues and 5 set
            // manyIssues; with no good-service lines, neither flag is set.
            if (viewState.issueLines().size <= 4) {
                viewState.fewIssues = true
            } else {
                viewState.manyIssues = true
            }
        }
        return viewState
    }

    private fun filterNightService(viewState: LineStatusLoaded): LineStatusLoaded {
        viewState.lineData().lines.forEach {
            // There are no Night Active Status available rather only active
            // If cur service empty then the line is closed. Thameslink is hard CODE
            val status = it.status
            if (status != null) {
                // A line is closed when its current service text is empty, when it is marked
                // closed, or when its id equals the Thameslink id; every other line with a status
                // is active.
                if (status.lineServiceMessage.currentService.isEmpty() || status.isClosed || it.id == UiLineProperties.Thameslink.id) {
                    viewState.closedLines().add(it)
                } else {
                    viewState.activeLines().add(it)
                }
            }
        }
        if (viewState.activeLines().size > 1) viewState.activeLines().sortWith(HighAlertUnknownSeverityComparator())
        return viewState
    }

    class HighAlertSeverityComparator : Comparator<Line> {
        override fun compare(o1: Line, o2: Line): Int {
            // A line with no high-alert severity ranks as GOOD_SERVICE. compareValues uses the
            // enum's declaration order and puts a null mapped result before any value.
            val p1: HighAlertDisplaySeverity? = if (o1.highAlertDisplaySeverity != null) o1.highAlertDisplaySeverity?.getHighAlertDisplaySeverity() else HighAlertDisplaySeverity.GOOD_SERVICE
            val p2: HighAlertDisplaySeverity? = if (o2.highAlertDisplaySeverity != null) o2.highAlertDisplaySeverity?.getHighAlertDisplaySeverity() else HighAlertDisplaySeverity.GOOD_SERVICE
            return compareValues(p1, p2)
        }
    }

    class HighAlertUnknownSeverityComparator : Comparator<Line> {
        override fun compare(o1: Line, o2: Line): Int {
            // Same ordering as above, except that a missing severity ranks as UNKNOWN.
            val p1: HighAlertDisplaySeverity? = if (o1.highAlertDisplaySeverity != null) o1.highAlertDisplaySeverity?.getHighAlertDisplaySeverity() else HighAlertDisplaySeverity.UNKNOWN
            val p2: HighAlertDisplaySeverity? = if (o2.highAlertDisplaySeverity != null) o2.highAlertDisplaySeverity?.getHighAlertDisplaySeverity() else HighAlertDisplaySeverity.UNKNOWN
            return compareValues(p1, p2)
        }
    }

    class DisplaySeverityComparator : Comparator<Line> {
        override fun compare(o1: Line, o2: Line): Int {
            // Missing disruption severities give null, which compareValues sorts ahead of every
            // known severity.
            val p1: DisplaySeverity? = o1.disruptionDisplaySeverity?.getDisplaySeverity()
            val p2: DisplaySeverity? = o2.disruptionDisplaySeverity?.getDisplaySeverity()
            return compareValues(p1, p2)
        }
    }

    fun refreshNotifications() {
        val garleRioPreferences = getGarleRioDataUseCase.getGarleRio()
        timber.log.Timber.Forest.tag("NotificationSettingsViewModel").d("getGarleRio ${garleRioPreferences.size}")
        // postValue lets this run on any thread; observers get true when at least one preference
        // entry is stored.
        mutableNotificationsLiveData.postValue(garleRioPreferences.isNotEmpty())
    }
}
