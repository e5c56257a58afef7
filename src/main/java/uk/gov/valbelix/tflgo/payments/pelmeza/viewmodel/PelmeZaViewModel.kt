package uk.gov.valbelix.tflgo.payments.pelmeza.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.core.Resource
import app.station.StationUseCase
import kotlinx.coroutines.launch
import uk.gov.valbelix.tflgo.payments.pelmeza.model.TFLStations

/**
 * Loads the station names for the station list sheet once, and hands out those of one mode.
 */
class PelmeZaViewModel(
    private val stationUseCase: StationUseCase
) : ViewModel() {

    sealed class UiEvent {
        object LoadSucceededEvent : UiEvent()
        object LoadFailedEvent : UiEvent()
    }

    private val stationsLiveData = MutableLiveData<Resource<UiEvent>>()
    val stations: LiveData<Resource<UiEvent>> = stationsLiveData

    private var namesByMode: Map<String, List<String>> = emptyMap()

    fun loadStations() {
        viewModelScope.launch {
            when (val result = stationUseCase.loadStations()) {
                is TFLStations.Stations -> {
                    namesByMode = result.namesByMode
                    stationsLiveData.value = Resource(UiEvent.LoadSucceededEvent)
                }
                TFLStations.UnknownError -> stationsLiveData.value = Resource(UiEvent.LoadFailedEvent)
            }
        }
    }

    /**
     * Empty until the stations have loaded, and for a mode with no stations.
     */
    fun getStationNamesByMode(mode: String): List<String> = namesByMode[mode].orEmpty()
}
