/*
 * Backs a promoted-places screen. loadMelteVia fetches the list off the main thread and sets it on
 * the LiveData that getMelteVia returns. Errors are only logged, so the list keeps its last value,
 * or none if nothing has loaded yet. The location methods delegate to the tracker and the location
 * helper. The feature flag is read once, when the object is constructed, and the cached value is
 * returned afterwards.
 */
package uk.gov.valbelix.tflgo.view.ui.meltevia

import android.location.Location
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.ui.BaseViewModel
import app.featureflags.MelteViaFlag
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import app.journey.LocationTracker
import app.journey.LocationUpdate
import app.map.LocationHelper
import logging.Logger as ErrorLogger
import app.search.MelteViaUseCase
import uk.gov.valbelix.tflgo.entities.meltevia.PromotedPlace

class MelteViaViewModel(
        private val melteViaFeatureStatusUseCase: MelteViaFlag,
        private val getLocationUpdatesUseCase: LocationTracker,
        private val melteViaUseCase: MelteViaUseCase,
        private val locationUtil: LocationHelper
) : BaseViewModel() {

    /**
     * Although this is lazy, melteVia reads it during construction, so it is created right away.
     */
    private val melteViaData by lazy { MutableLiveData<List<PromotedPlace>>() }
    private val melteVia: LiveData<List<PromotedPlace>> = melteViaData
    private val featureEnabled = melteViaFeatureStatusUseCase.isMelteViaEnabled()

    fun compareDistance(location1: Location, location2: Location): Int =
            locationUtil.distanceInMiles(location1, location2)

    /**
     * Returns null when permission has not been granted, so callers must handle null. Otherwise it
     * starts location updates first and then returns the tracker's status LiveData.
     */
    fun fetchLocationIfEnabled(): LiveData<LocationUpdate>? {
        return if (getLocationUpdatesUseCase.isPermissionGranted()) {
            getLocationUpdatesUseCase.requestUpdates()
            getLocationUpdatesUseCase.status
        } else {
            null
        }
    }

    fun loadMelteVia() {
        // On error, melteViaData is left untouched and the exception goes only to the logger.
        addDisposable(
                melteViaUseCase.loadMelteVia()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                { melteViaData.value = it },
                                { ErrorLogger.logError(it) }
                        )
        )
    }

    fun getMelteVia() = melteVia

    fun isLocationEnabled(): Boolean = locationUtil.isLocationEnabled()

    fun isFeatureEnabled() = featureEnabled
}
