/*
 * Runs the search screen. Each typed term goes to a search use case on an IO thread, and
 * SearchStateMapper turns the result into stateLiveData on the main thread. A picked item is
 * routed by its type to a handler that may store it in history and then sends a SearchEvent. An
 * in-memory history list mirrors the stored history: it changes at once and is persisted in the
 * background, so the screen is refreshed from memory without waiting. Location updates build the
 * LocationSearchItem shown with the history, and while place search is enabled publishHistory
 * shows nothing until that item exists.
 */
package uk.gov.valbelix.tflgo.view.ui.search

import android.location.Location
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.featureflags.PlacesSearchMinCharacters
import app.featureflags.RemoteLineStatusFlag
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import core.SingleLiveEvent
import app.journey.LocationTracker
import app.journey.LocationUpdate
import com.google.android.gms.location.LocationListener
import location.LocationStatus
import logging.Logger
import uk.gov.valbelix.tflgo.search.ClearSearchHistoryUseCase
import app.search.LineSearchItem
import app.search.LocationSearchItem
import app.search.PlaceDetailsUseCase
import app.search.PlaceSearchItem
import app.search.RemoveSearchItemUseCase
import app.search.SaveSearchItemUseCase
import app.search.SearchByQueryUseCase
import app.search.SearchItem
import app.search.SearchItemsLoader
import app.search.StopPointItem
import searchhistory.SaveSearchHistoryUseCase
import app.repository.StopPointRepository
import uk.gov.valbelix.tflgo.view.ui.search.SearchEvent.LineSelected
import uk.gov.valbelix.tflgo.view.ui.search.SearchEvent.LoadFailed
import uk.gov.valbelix.tflgo.view.ui.search.SearchEvent.LocationSelected
import uk.gov.valbelix.tflgo.view.ui.search.SearchEvent.PlaceSelected
import uk.gov.valbelix.tflgo.view.ui.search.SearchEvent.StopPointSelected
import uk.gov.valbelix.tflgo.view.ui.search.SearchEvent.StopPointUnavailable
import app.ui.BaseViewModel

@StabilityInferred(parameters = 0)
open class SearchViewModel(
    private val searchByQueryUseCase: SearchByQueryUseCase,
    private val getPlaceDetailUseCase: PlaceDetailsUseCase,
    private val getSearchHistoryUseCase: SearchItemsLoader,
    private val addToSearchHistoryUseCase: SaveSearchItemUseCase,
    private val clearHistoryUseCase: ClearSearchHistoryUseCase,
    private val deleteFromSearchHistoryUseCase: RemoveSearchItemUseCase,
    private val getLocationUpdatesUseCase: LocationTracker,
    private val searchViewStateCreator: SearchStateMapper,
    private val stopPointRepository: StopPointRepository,
    private val lineClosuresFeatureStatusUseCase: RemoteLineStatusFlag,
    private val saveSearchHistoryUseCase: SaveSearchHistoryUseCase,
    private val searchPlaceMinCharFeatureUseCase: PlacesSearchMinCharacters
) : BaseViewModel() {

    /**
     * The showLocation and placeSearchEnabled flags are only read when a state is built, so
     * setting them does not redraw the screen; the next search or history publish picks them up.
     */
    private var showLocation = false
    private var placeSearchEnabled = false
    private var lastLocation: LocationUpdate? = null
    private var locationItem: LocationSearchItem? = null
    /**
     * Starts as Loading, so the screen waits until history is published or a search returns; a
     * failed history load leaves it unchanged.
     */
    val stateLiveData: MutableLiveData<SearchUiState> by lazy { MutableLiveData<SearchUiState>(SearchUiState.Loading) }
    val events: SingleLiveEvent<SearchEvent> by lazy { SingleLiveEvent<SearchEvent>() }
    private val lineClosuresEnabled: Boolean = lineClosuresFeatureStatusUseCase.isLineStatusOnMapEnabled()
    /**
     * Read once when the view model is created, so later changes to the flag are not seen; terms
     * shorter than this go to the line-only search, longer or equal ones to the full search.
     */
    private val minCharacters: Int = searchPlaceMinCharFeatureUseCase.minCharactersPlacesSearch
    /**
     * In this class only the query searches are added here, so clearing it cancels a stale search
     * whose late result would otherwise overwrite a newer one.
     */
    private val disposables = CompositeDisposable()
    /**
     * In-memory copy of the stored history; saving, removing and clearing change it synchronously,
     * and getHistory hands out this same list rather than a copy.
     */
    private var history: MutableList<SearchItem> = mutableListOf()

    open fun getShowLocation(): Boolean {
        return showLocation
    }

    open fun setShowLocation(showLocation: Boolean) {
        this.showLocation = showLocation
    }

    open fun getPlaceSearchEnabled(): Boolean {
        return placeSearchEnabled
    }

    open fun setPlaceSearchEnabled(placeSearchEnabled: Boolean) {
        this.placeSearchEnabled = placeSearchEnabled
    }

    fun getHistory(): List<SearchItem> {
        return history
    }

    /**
     * loadHistory passes a fresh mutable copy of the loaded list, so later edits do not touch the
     * list the loader returned.
     */
    fun setHistory(history: MutableList<SearchItem>) {
        this.history = history
    }

    fun getLastLocation(): LocationUpdate? {
        return lastLocation
    }

    fun getLocationItem(): LocationSearchItem? {
        return locationItem
    }

    fun setLocationItem(locationItem: LocationSearchItem?) {
        this.locationItem = locationItem
    }

    fun getLocationState() = getLocationUpdatesUseCase.status

    /**
     * In journey planner mode a picked stop, line or place is returned to the planner.
     */
    private var journeyPlannerMode = false

    val isJourneyPlannerMode: Boolean
        get() = journeyPlannerMode

    fun setJourneyPlannerMode(journeyPlannerMode: Boolean) {
        this.journeyPlannerMode = journeyPlannerMode
    }

    /**
     * The alternative hints name the current location too, so they go with the place search that
     * offers it.
     */
    fun useAlternativeHints(): Boolean = getPlaceSearchEnabled()

    /**
     * Calls back at once with the latest known location, null until one is found.
     */
    fun fetchLastLocation(callback: (Location?) -> Unit) {
        callback(getLocationUpdatesUseCase.observe().value)
    }

    /**
     * Drops the searches still running and shows the stored history again.
     */
    fun resetSearch() {
        // Cancels pending query searches so a late result cannot replace the history that
        // loadHistory is about to publish.
        disposables.clear()
        loadHistory()
    }

    override fun onCleared() {
        // Dispose rather than clear: a disposed CompositeDisposable disposes anything added later
        // at once, which suits the end of the view model's life.
        disposables.dispose()
        super.onCleared()
    }

    private fun saveToHistory(searchItem: SearchItem) {
        // When history saving is off, the item is added neither to memory nor to storage, so it
        // never shows in history.
        if (saveSearchHistoryUseCase.isEnabled()) {
            // Added before the save finishes and kept even if the save fails, which is only
            // logged; an item already present is appended again, since a list add does not check
            // for duplicates.
            history.add(searchItem)
            addToSearchHistoryUseCase.saveSearchItem(searchItem)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ }, { Logger.instance.logError(it) })
                .let { addDisposable(it) }
        }
    }

    private fun selectStopPoint(stopPoint: StopPointItem) {
        stopPointRepository.isStopPointAvailable(stopPoint.icsCode)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

            .subscribe(
                { stopPointAvailable ->
                    if (stopPointAvailable) {
                        events.value = StopPointSelected(stopPoint)
                        // Also published through the stopPoint StateFlow; a StateFlow skips a
                        // value equal to its current one, so picking the same stop again may not
                        // reach its collectors.
                        viewModelScope.launch { mutableStopPoint.emit(stopPoint) }
                    } else {
                        // The stop is not published to stopPoint in this case.
                        events.value = StopPointUnavailable(stopPoint)
                    }
                }, {
                    throw IllegalStateException("Stop point repository should never return error")
                })
            .let { addDisposable(it) }
        // Runs at once, before the availability answer arrives and whatever it is, so an
        // unavailable stop also lands in history.
        saveToHistory(stopPoint)
    }

    private fun selectLine(searchItem: LineSearchItem) {
        // Lines need no lookup, so the item is saved and the event sent straight away.
        saveToHistory(searchItem)
        events.value = LineSelected(searchItem)
    }

    private fun selectPlace(searchItem: PlaceSearchItem) {
        // Places without coordinates need a details lookup first; the fetched coordinates are
        // written into the same item, so it is stored and sent with them.
        if (searchItem.coordinates == null) {
            getPlaceDetailUseCase.getPlaceDetails(searchItem.placeId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { place ->
                        searchItem.coordinates = place.coordinates
                        saveToHistory(searchItem)
                        events.value = PlaceSelected(searchItem)
                    },
                    {
                        // On failure nothing is saved to history and the item keeps null
                        // coordinates.
                        events.value = LoadFailed
                    }
                )
                .let { addDisposable(it) }
        } else {
            saveToHistory(searchItem)
            events.value = PlaceSelected(searchItem)
        }
    }

    private fun selectLocation(searchItem: LocationSearchItem) {
        // The current location is only sent on, not saved to history.
        events.value = LocationSelected(searchItem)
    }

    private fun resetState() {
        // Skips the write when already Loading, since each LiveData set notifies observers even
        // with an equal value.
        if (stateLiveData.value != SearchUiState.Loading) {
            stateLiveData.value = SearchUiState.Loading
        }
    }

    fun onSearchTermChanged(searchTerm: String) {

        // Cancels the previous query search first, so only the newest term can set the result
        // state.
        disposables.clear()
        // With minCharacters 3, "ab" takes this line-only search, "abc" takes the full search
        // below and "" shows the history; if minCharacters is 0 or less, an empty term also goes
        // to the full search.
        if (searchTerm.isNotEmpty() && searchTerm.length < minCharacters) {
            resetState()
            searchByQueryUseCase.searchLines(searchTerm)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Any search error replaces the results with Failed.
                    stateLiveData.value = searchViewStateCreator.buildResultState(it, getShowLocation())
                }, { stateLiveData.value = SearchUiState.Failed })
                .let {
                    disposables.add(it)
                }
        } else {
            if (searchTerm.length >= minCharacters) {
                resetState()
                searchByQueryUseCase.search(searchTerm)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        stateLiveData.value = searchViewStateCreator.buildResultState(it, getShowLocation())
                    }, { stateLiveData.value = SearchUiState.Failed })
                    .let {
                        disposables.add(it)
                    }
            } else if (searchTerm.isEmpty()) {
                // An empty term shows the in-memory history, subject to the gating in
                // publishHistory.
                publishHistory(getHistory())
            } else {
                stateLiveData.value = SearchUiState.Failed
            }
        }
    }

    open fun publishHistory(history: List<SearchItem>) {
        // With place search enabled the history waits for a location item, so the list appears
        // together with the current-location row; without place search it is shown at once.
        if (!getPlaceSearchEnabled() || getLocationItem() != null) {
            stateLiveData.value = searchViewStateCreator.buildHistoryState(
                history, getLocationItem(), getShowLocation()
            )
        }
    }

    fun onSearchItemSelected(searchItem: SearchItem) {
        // Types other than these four are ignored and send no event.
        when (searchItem) {
            is StopPointItem -> {
                selectStopPoint(searchItem)
            }
            is LocationSearchItem -> {
                selectLocation(searchItem)
            }
            is PlaceSearchItem -> {
                selectPlace(searchItem)
            }
            is LineSearchItem -> {
                selectLine(searchItem)
            }
        }
    }

    fun clearHistory() {
        // Memory is emptied before storage is cleared, so the empty state is published at once; a
        // storage failure is only logged and memory stays empty.
        history.clear()
        clearHistoryUseCase.clearHistory()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ }, { Logger.instance.logError(it) })
            .let { addDisposable(it) }
        publishHistory(getHistory())
    }

    fun isHistoryEmpty(): Boolean {
        return history.isEmpty()
    }

    fun removeHistoryItem(searchItem: SearchItem) {
        // Removes the first equal item from memory, then from storage; the refreshed list is
        // published without waiting for the delete.
        history.remove(searchItem)
        deleteFromSearchHistoryUseCase.removeSearchItem(searchItem)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ }, { Logger.instance.logError(it) })
            .let { addDisposable(it) }
        publishHistory(getHistory())
    }

    fun loadHistory() {
        // On success memory is replaced and the loaded list published; on failure the error is
        // only logged and the current state is kept.
        getSearchHistoryUseCase.loadSearchItems()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { loadedHistory ->
                    setHistory(loadedHistory.toMutableList())
                    publishHistory(loadedHistory)
                },
                {
                    Logger.instance.logError(it)
                }
            )
            .let { addDisposable(it) }
    }

    fun addLocationListener(listener: LocationListener) {
        getLocationUpdatesUseCase.addListener(listener)
    }

    fun refreshLocation() {
        getLocationUpdatesUseCase.startUpdates()
    }

    fun stopLocationUpdates() {
        getLocationUpdatesUseCase.stopUpdates()
    }

    fun onLocationUpdated(locationUpdate: LocationUpdate) {
        // Updates whose status isStatusChanged reports as unchanged against the last accepted
        // update are ignored, so no new address lookup or publish happens for them.
        if (locationUpdate.isStatusChanged(lastLocation)) {
            lastLocation = locationUpdate
            // Both found statuses resolve an address; every other status gives a location row that
            // carries only the status.
            if (locationUpdate.status == LocationStatus.Found || locationUpdate.status == LocationStatus.FoundOutsideUK) {
                loadCurrentLocation()
            } else {
                setLocationItem(
                    LocationSearchItem(locationUpdate.status)
                )
                publishHistory(getHistory())
            }
        }
    }

    private fun loadCurrentLocation() {
        // A found status is expected to carry a non-null location, which the !! below requires.
        lastLocation?.let { lastLocation ->
            val status = lastLocation.status
            getLocationUpdatesUseCase.evaluateLocation(
                status,
                lastLocation.location!!
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { address ->
                        setLocationItem(
                            LocationSearchItem(
                                lastLocation.status,
                                address
                            )
                        )
                        publishHistory(getHistory())
                    },
                    {
                        // If the address lookup fails the row is still shown, with the status but
                        // no address.
                        setLocationItem(LocationSearchItem(lastLocation.status))
                        publishHistory(getHistory())
                    }
                )
                .let { addDisposable(it) }
        }
    }

    /**
     * Starts false; emitFavouriteStatus sets it from a coroutine in viewModelScope, and as a
     * StateFlow only a change of value reaches collectors.
     */
    private val mutableFavouriteStatus: MutableStateFlow<Boolean> = MutableStateFlow(false)

    val favouriteStatus: StateFlow<Boolean> = mutableFavouriteStatus

    fun emitFavouriteStatus(isFavourite: Boolean) {
        viewModelScope.launch { mutableFavouriteStatus.emit(isFavourite) }

    }

    /**
     * Holds the last picked stop that was available, null until one is; within this class it is
     * set only in selectStopPoint.
     */
    private val mutableStopPoint: MutableStateFlow<StopPointItem?> = MutableStateFlow(null)

    val stopPoint: StateFlow<StopPointItem?> = mutableStopPoint
}
