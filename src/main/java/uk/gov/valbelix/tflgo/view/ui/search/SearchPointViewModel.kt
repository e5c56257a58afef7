package uk.gov.valbelix.tflgo.view.ui.search

import androidx.compose.runtime.internal.StabilityInferred
import app.featureflags.PlacesSearchMinCharacters
import app.featureflags.RemoteLineStatusFlag
import history.SaveSearchHistoryUseCase
import app.journey2.LocationTracker
import app.search3.LoadSearchHistoryUseCase
import app.search3.PlaceDetailsUseCase
import app.search3.RemoveSearchItemUseCase
import app.search3.SaveSearchItemUseCase
import app.search3.SearchItemsLoader
import app.search3.SearchService2
import stoppoints.StopPointRepository

/**
 * Passes every dependency unchanged to SearchViewModel. It only overrides the two flags and how
 * history is published.
 */
@StabilityInferred(parameters = 0)
class SearchPointViewModel(
    private val searchByQueryUseCase: SearchService2,
    private val getPlaceDetailUseCase: PlaceDetailsUseCase,
    private val getSearchHistoryUseCase: SearchItemsLoader,
    private val addToSearchHistoryUseCase: SaveSearchItemUseCase,
    private val clearHistoryUseCase: LoadSearchHistoryUseCase,
    private val deleteFromSearchHistoryUseCase: RemoveSearchItemUseCase,
    private val getLocationUpdatesUseCase: LocationTracker,
    private val searchViewStateCreator: SearchStateMapper,
    private val stopPointRepository: StopPointRepository,
    private val lineClosuresFeatureStatusUseCase: RemoteLineStatusFlag,
    private val saveSearchHistoryUseCase: SaveSearchHistoryUseCase,
    private val searchPlaceMinCharFeatureUseCase: PlacesSearchMinCharacters
) : SearchViewModel(
    searchByQueryUseCase,
    getPlaceDetailUseCase,
    getSearchHistoryUseCase,
    addToSearchHistoryUseCase,
    clearHistoryUseCase,
    deleteFromSearchHistoryUseCase,
    getLocationUpdatesUseCase,
    searchViewStateCreator,
    stopPointRepository,
    lineClosuresFeatureStatusUseCase,
    saveSearchHistoryUseCase,
    searchPlaceMinCharFeatureUseCase
) {

    override var showLocation: Boolean = true

    /**
     * Off by default, so publishHistory leaves out the location item until this is switched on.
     */
    override var placeSearchEnabled: Boolean = false

    /**
     * The location item is included only when place search is enabled. showLocation is passed
     * separately, so the two flags decide independently.
     */
    override fun publishHistory(history: List<SearchItem>) {
        stateLiveData.setValue(
            searchViewStateCreator.buildHistoryState(
                history,
                if (placeSearchEnabled) locationItem else null,
                showLocation
            )
        )
    }
}
