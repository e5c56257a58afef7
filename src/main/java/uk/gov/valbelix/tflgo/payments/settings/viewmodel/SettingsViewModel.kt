/*
 * Backs a settings screen with three LiveData streams: usage-data toggle, save-search toggle, and
 * whether search history is empty. refreshSettings reads both toggles at once and posts them. It
 * also starts an RxJava load of the history on the io scheduler, whose empty flag is posted later
 * on the main thread. Each setter writes through its use case before posting, so observers see the
 * value just stored. Subscriptions go to addDisposable from BaseViewModel.
 */
package uk.gov.valbelix.tflgo.payments.settings.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.ui.BaseViewModel
import logging.Logger as ErrorLogger
import searchhistory.SaveSearchHistoryUseCase
import preferences.UpdateDataUsageUseCase
import uk.gov.valbelix.tflgo.search.ClearSearchHistoryUseCase as ClearHistoryUseCase
import app.search.LoadSearchHistoryUseCase as GetSearchHistoryUseCase

class SettingsViewModel(
    private val updateDataUsageUseCase: UpdateDataUsageUseCase,
    private val saveSearchHistoryUseCase: SaveSearchHistoryUseCase,
    private val clearHistoryUseCase: ClearHistoryUseCase,
    private val getSearchHistoryUseCase: GetSearchHistoryUseCase
) : BaseViewModel() {

    /**
     * Each case is posted only to its own stream: Content to usageDataState, SearchContent to
     * searchContentState, EmptyHistory to emptyHistoryState.
     */
    sealed class SettingsUpdate {
        data class Content(val usageDataEnabled: Boolean) : SettingsUpdate()
        data class EmptyHistory(val isSearchHistoryEmpty: Boolean) : SettingsUpdate()
        data class SearchContent(val saveSearchHistoryEnabled: Boolean) : SettingsUpdate()
    }

    private val usageDataUpdates = MutableLiveData<SettingsUpdate>()
    val usageDataState: LiveData<SettingsUpdate> = usageDataUpdates
    private val searchContentUpdates = MutableLiveData<SettingsUpdate>()
    val searchContentState: LiveData<SettingsUpdate> = searchContentUpdates
    private val emptyHistoryUpdates = MutableLiveData<SettingsUpdate>()
    val emptyHistoryState: LiveData<SettingsUpdate> = emptyHistoryUpdates
    /**
     * Replaced on each successful load; only its emptiness is read here.
     */
    private var searchHistory: List<Any?> = mutableListOf()

    private fun loadSearchHistory() {
        // On error the failure is logged and nothing is posted, so emptyHistoryState keeps
        // whatever it last held.
        val disposable = getSearchHistoryUseCase.getSearchHistory()
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe({ result ->
                searchHistory = result.toMutableList()
                emptyHistoryUpdates.postValue(SettingsUpdate.EmptyHistory(searchHistory.isEmpty()))
            }, { t ->
                ErrorLogger.logError(t)
            })
        // Hands the subscription to the base class; this class keeps no other reference to it.
        addDisposable(disposable)
    }

    fun markHistoryEmpty() {
        // Posts the empty state directly, without reading stored history.
        emptyHistoryUpdates.postValue(SettingsUpdate.EmptyHistory(true))
    }

    fun resetSearchHistory() {
        saveSearchHistoryUseCase.resetSearchHistory()
    }

    fun setSearchContentEnabled(permission: Boolean) {
        saveSearchHistoryUseCase.setSaveSearchHistoryEnabled(permission)
        // Posted after the write, so the observed value matches what was just saved.
        searchContentUpdates.postValue(SettingsUpdate.SearchContent(permission))
    }

    fun updateSaveSearchHistory(permission: Boolean) {
        saveSearchHistoryUseCase.updateSaveSearchHistory(permission)
    }

    fun setUsageDataEnabled(permission: Boolean) {
        updateDataUsageUseCase.setUsageDataEnabled(permission)
        // Same order as setSearchContentEnabled: store the choice, then post it.
        usageDataUpdates.postValue(SettingsUpdate.Content(permission))
    }

    fun clearAllHistory() {
        val disposable = clearHistoryUseCase.clearHistory()
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe({ }, { t ->
                ErrorLogger.logError(t)
            })
        addDisposable(disposable)
    }

    private fun searchHistorySize() = saveSearchHistoryUseCase.countSearchHistory()

    fun refreshSettings() {
        // Returns at once; its empty flag arrives after the two toggle values below are posted.
        loadSearchHistory()
        val uploadEnabled = updateDataUsageUseCase.isUsageDataEnabled()
        val searchContentEnabled = saveSearchHistoryUseCase.isSaveSearchHistoryEnabled()
        usageDataUpdates.postValue(SettingsUpdate.Content(uploadEnabled))
        searchContentUpdates.postValue(SettingsUpdate.SearchContent(searchContentEnabled))
    }

    /**
     * A count of 1 gives false; 2 or more gives true.
     */
    fun hasMultipleSearchEntries() = searchHistorySize() >= 2

    fun isSaveSearchHistoryEnabled() = saveSearchHistoryUseCase.isSaveSearchHistoryEnabled()

    fun isSearchHistoryPresent() = saveSearchHistoryUseCase.isSearchHistoryPresent()
}
