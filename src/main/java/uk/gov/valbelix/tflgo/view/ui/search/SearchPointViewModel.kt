/*
 * A SearchViewModel that passes all twelve of its dependencies unchanged to the base class and
 * fixes two settings at construction: location shown and place search off. It overrides
 * publishHistory so the history state is built from those settings.
 */
package uk.gov.valbelix.tflgo.view.ui.search

import androidx.compose.runtime.internal.StabilityInferred
import app.featureflags.PlacesSearchMinCharacters
import app.featureflags.RemoteLineStatusFlag
import searchhistory.SaveSearchHistoryUseCase
import app.journey.LocationTracker
import uk.gov.valbelix.tflgo.search.ClearSearchHistoryUseCase
import app.search.PlaceDetailsUseCase
import app.search.RemoveSearchItemUseCase
import app.search.SaveSearchItemUseCase
import app.search.SearchItemsLoader
import app.search.SearchByQueryUseCase
import app.search.SearchItem
import app.repository.StopPointRepository

@StabilityInferred(parameters = 0)
class SearchPointViewModel(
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

    /**
     * Runs after the SearchViewModel constructor, so this value replaces any the base class set
     * there.
     */
    init { setShowLocation(true) }

    /**
     * Runs after the block above, in declaration order, so place search is off from the start.
     */
    init { setPlaceSearchEnabled(false) }

    /**
     * The location item is passed only when getPlaceSearchEnabled() returns true, and null
     * otherwise; getShowLocation() is passed in both cases.
     */
    override fun publishHistory(history: List<SearchItem>) {
        // LiveData.setValue must run on the main thread, so publishHistory must be called there.
        stateLiveData.setValue(
            searchViewStateCreator.buildHistoryState(
                history,
                if (getPlaceSearchEnabled()) getLocationItem() else null,
                getShowLocation()
            )
        )
    }
}
