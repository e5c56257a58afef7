/*
 * Runs the time machine screen and publishes each phase to `liveState`. `initialize` loads the
 * snapshot list and its summary with RxJava. `getTimeMachineContents` then fetches the files for a
 * chosen item at its sha and hands them to the download manager, which runs in a coroutine on the
 * IO dispatcher. Errors become `Error` states: true marks a failed Rx request and false marks a
 * local failure. Selection and cache state live in `TimeMachineDownloadManager`, which
 * `hasSelection`, `resetIfNoSelection` and `clearCache` read or reset.
 */
package uk.gov.valbelix.tflgo.view.ui.timemachine

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.ui.BaseViewModel
import app.map.render.TimeMachineDownloadManager
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger2
import io.reactivex.Observable
import io.reactivex.Single
import app.timemachine.TimeMachineData
import loading.LoadingType
import uk.gov.valbelix.tflgo.entities.timemachine.TimeMachineFile
import uk.gov.valbelix.tflgo.entities.timemachine.TimeMachineListData
import uk.gov.valbelix.tflgo.entities.timemachine.TimeMachineListItem
import uk.gov.valbelix.tflgo.services.timemachine.TimeMachineService
import app.map.TimeMachineInteractor
import app.map.TimeMachineSnapshotBundle
import app.di.DateUtils
import app.di.TimeMachineDates
import java.util.ArrayList
import java.util.Date

class TimeMachineViewModel(
    private val getTimeMachineUseCase: TimeMachineInteractor,
    private val timeMachineDLManager: TimeMachineDownloadManager,
) : BaseViewModel() {

    /**
     * Starting in `Loading(SUMMARY)` means observers see a loading state before `initialize` is
     * called.
     */
    private val state = MutableLiveData<TimeMachineState>(TimeMachineState.Loading())
    val liveState: LiveData<TimeMachineState> = state

    // Coroutine exception handler to catch any exceptions and modify state
    private val exceptionHandler = CoroutineExceptionHandler { _, exception ->
        state.value = TimeMachineState.Error(false, "Failed to download json files.")
        Logger2.error("TimeMachine > downloadFiles: " + exception.message + " " + exception)
    }

    /**
     * Runs in two steps. First the snapshots and summary are fetched for the date range. Then the
     * summary's file is downloaded with its token. The two results are merged into
     * `TimeMachineListData`, stamped with the current time. A failure in either step gives
     * `Error(true)`.
     */
    private fun initializeTimeMachine(timeMachineDates: TimeMachineDates) {
        state.value = TimeMachineState.Loading(LoadingType.SUMMARY)
        Logger2.info("TimeMachine > initializeTimeMachine > date: " + timeMachineDates.date + "| since: " + timeMachineDates.since + " | until: " + timeMachineDates.until)
        val snapshotsAndSummary = getTimeMachineUseCase.getSnapshotsAndSummary(
            timeMachineDates.since, timeMachineDates.until, timeMachineDates.date
        )
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        // With `flatMap`, the file request starts only after the first call succeeds, because it
        // needs that call's `fileName` and token.
        val listData = snapshotsAndSummary.flatMap { summaryInfo: TimeMachineSnapshotBundle ->
            val fileName = summaryInfo.timeMachineSummary.downloadUrlData.fileName
            val token = summaryInfo.timeMachineSummary.downloadUrlData.token
            val summary = getTimeMachineUseCase.getFileWithToken(fileName, token)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            summary.map { summaryData ->
                TimeMachineListData(
                    summaryInfo.timeMachineSnapshot,
                    summaryInfo.timeMachineSummary,
                    summaryData,
                    Date()
                )
            }
        }
        // The subscription is handed to `BaseViewModel.subscribe`, and the result is published as
        // `Data` with `isValidStatus` set to true.
        subscribe(
            listData.subscribe({ data ->
                this.state.value = TimeMachineState.Data(data.timeMachineMergedData, true, data.lastUpdated)
            }, { error ->
                Logger2.error("TimeMachine > initializeTimeMachine > Error: " + error)
                state.value = TimeMachineState.Error(true)
            })
        )

    }

    /**
     * Files with an empty `downloadUrl` are dropped before downloading. If the coroutine throws,
     * `exceptionHandler` sets `Error(false)` with the download message.
     */
    private fun downloadFiles(timeMachineFiles: List<TimeMachineFile>, item: TimeMachineListItem) {
        val filesWithUrl = ArrayList<TimeMachineFile>()
        for (file in timeMachineFiles) { if (file.downloadUrl.isNotEmpty()) { filesWithUrl.add(file) } }

        this.viewModelScope.launch(exceptionHandler) {
            withContext(Dispatchers.IO) {
                val success = timeMachineDLManager.downloadJsonFiles(filesWithUrl, item)
                // `postValue` is used because this runs on the IO dispatcher, and `setValue` must
                // be called on the main thread.
                state.postValue(TimeMachineState.TimeMachineResult(success))
            }
        }
    }

    /**
     * Required file names come from the start of the item's day, and optional names are the
     * manager's cached list. All files are fetched at the item's sha. If any required fetch fails,
     * the whole Single fails. An optional fetch that fails becomes `emptyTimeMachineFile`. Inside
     * each group, `flatMapSingle` emits files in the order they finish, not in name order.
     */
    private fun fetchContents(timeMachineItem: TimeMachineListItem): Single<List<TimeMachineFile>> {
        val startTime = DateUtils.startOfDay(DateUtils.parse(timeMachineItem.date))
        val requiredFileNames = getFilesForDate(startTime)
        val optionalFileNames  = getCachedFiles()
        val requiredFiles =
            Observable.fromIterable(requiredFileNames)
                .flatMapSingle { fileName ->
                    getTimeMachineUseCase.getFileAtRef(fileName, timeMachineItem.sha)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                }
                .toList()
        // Optional files that fail to load are replaced by an empty file
        val optionalFiles =
            Observable.fromIterable(optionalFileNames)
                .flatMapSingle { fileName ->
                    getTimeMachineUseCase.getFileAtRef(fileName, timeMachineItem.sha)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .onErrorReturnItem(TimeMachineService.emptyTimeMachineFile)
                }
                .toList()

        // `zip` waits for both lists to finish and places all required files before the optional
        // ones.
        return Single.zip(requiredFiles, optionalFiles) { required, optional ->
            required + optional
        }
    }

    fun getCachedFiles(): List<String> { return timeMachineDLManager.optionalFileNames }

    fun getFilesForDate(startingDate: Date): List<String> {
        return timeMachineDLManager.getRequiredFileNames(startingDate)
    }

    fun getCurrentItem(): TimeMachineData? { return timeMachineDLManager.timeMachineData }

    /**
     * An empty result can only happen when both name lists are empty, and it is reported as
     * `Error(false)`. A failed required fetch reports `Error(true)` instead.
     */
    fun getTimeMachineContents(timeMachineItem: TimeMachineListItem,) {
        state.value = TimeMachineState.Loading(LoadingType.CONTENTS_AND_FILES)
        val timeItem = fetchContents(timeMachineItem)
        subscribe(
            timeItem.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe({ list: List<TimeMachineFile> ->
                    if (list.isEmpty()) {
                        state.value = TimeMachineState.Error(false, "Failed to download Contents of selection.")
                    } else {
                        downloadFiles(list, timeMachineItem)
                    }
                }, { error ->
                    Logger2.error("TimeMachine > getTimeMachineContents > Error: $error")
                    state.value = TimeMachineState.Error(true)
                })
        )
    }

    /**
     * Returns true only when the manager holds data and that data reports itself available. Null
     * counts as no selection.
     */
    fun hasSelection(): Boolean { return getCurrentItem()?.isAvailable() == true }

    fun initialize(timeMachineDates: TimeMachineDates) {
        initializeTimeMachine(timeMachineDates)
    }

    fun resetIfNoSelection() {
        // The cache is cleared only when no available selection exists, so a loaded selection
        // survives this call.
        if (!hasSelection()) { timeMachineDLManager.clearCache() }
    }

    /**
     * Unlike `resetIfNoSelection`, this clears the cache whether or not a selection exists.
     */
    fun clearCache() { timeMachineDLManager.clearCache() }
}
