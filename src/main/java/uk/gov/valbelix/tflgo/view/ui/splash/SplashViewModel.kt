package uk.gov.valbelix.tflgo.view.ui.splash

import android.content.Context
import android.location.Location
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import appversion.AppVersionChecker
import app.ui.BaseViewModel
import app.minevia.MineViaUseCase
import app.config.LocalServerSettings
import app.core.AppInfo
import app.repository.CoordinatePointRepository
import app.repository.RemoteConfigManager
import app.repository.StopPointInfoRepository
import app.featureflags.OverrideFlagGate
import com.google.android.gms.location.LocationListener
import app.journey.LocationTracker
import logging.Logger2
import onboarding.OnboardingStatusChecker
import app.preferences.SharedPreferencesStorage
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import app.ui.nearby.StopPointsHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.net.InetSocketAddress
import java.net.Socket
import java.util.concurrent.TimeUnit

/**
 * Startup coordinator: checks onboarding and connectivity, runs the version check, then
 * initialises stop data and reports the outcome through state.
 */
class SplashViewModel(
    private val stopPointInfoRepository: StopPointInfoRepository,
    private val coordinatePointRepository: CoordinatePointRepository,
    private val checkMinimumVersionUseCase: AppVersionChecker,
    private val getLocationUseCase: LocationTracker,
    private val getMineViaUseCase: MineViaUseCase,
    private val remoteConfigManager: RemoteConfigManager,
    private val sharedPreferences: SharedPreferencesStorage,
    private val mineViaUtil: StopPointsHolder,
    private val dualViewBusStopsFeatureStatusUseCase: OverrideFlagGate
) : BaseViewModel() {

    private val stateLiveData: MutableLiveData<SplashUiState> = MutableLiveData<SplashUiState>()
    private val eventLiveData: MutableLiveData<SplashEvent> = MutableLiveData<SplashEvent>()
    private val destinationLiveData: MutableLiveData<Destination> = MutableLiveData<Destination>()

    val events: LiveData<SplashEvent> = eventLiveData

    val state: MutableLiveData<SplashUiState>
        get() = stateLiveData

    /**
     * Where the launch goes once startup is done: onboarding or the map.
     */
    val destination: LiveData<Destination> = destinationLiveData

    /**
     * Set by start for a user who has not finished onboarding; checkForUpdates then runs the
     * connectivity probe, the remote config fetch and the version check once.
     */
    private var startupCheckPending = false

    private var locationListener: LocationListener? = null

    /**
     * Any exception, including a connect that takes longer than 100 ms, counts as no access.
     */
    private fun checkInternetAccess(): Boolean {
        // This machine's setting replaces the probe address for runs against local servers.
        val (host, port) = LocalServerSettings.connectivityProbe ?: ("8.8.8.8" to 53)
        return try {
            val socket = Socket()
            socket.connect(InetSocketAddress(host, port), 100)
            socket.close()
            true
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Without internet the stop-point repository uses its offline initialisation; coordinate
     * points initialise the same way either way.
     */
    private fun loadInitialData(hasInternet: Boolean = true) {
        val stopPointInfoInit = if (hasInternet) {
            stopPointInfoRepository.initialize()
        } else {
            stopPointInfoRepository.initializeOffline()
        }

        val initialInitSingleCompletable =
            Completable.mergeArray(
                coordinatePointRepository.initialize(),
                stopPointInfoInit
            ).timeout(5, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

        // On success the state becomes MainReadyState; any error, from either repository, becomes
        // NoConnectionState.
        subscribe2(
            initialInitSingleCompletable.subscribe(
                Action {
                    updateState(SplashUiState.MainReadyState)
                },
                Consumer {
                    updateState(SplashUiState.NoConnectionState)
                }
            )
        )

        // Bus stop points load only behind the override flag, whatever the initialisation result.
        if (dualViewBusStopsFeatureStatusUseCase.isOverrideEnabled()) {
            loadMineVia()
        }
    }

    // checkMinimumVersion
    private fun checkMinimumVersion() {
        subscribe2(
            checkMinimumVersionUseCase
                .isUpdateRequired("2.9.1")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .timeout(5, TimeUnit.SECONDS)
                .subscribe(
                    Consumer { isRequired ->
                        // isUpdateRequired is true when this version is at least the minimum.
                        if (isRequired) {
                            loadInitialData()
                        } else {
                            updateState(SplashUiState.UpdateRequiredState)
                        }
                    },
                    Consumer {
                        loadInitialData()
                    }
                )
        )
    }

    private fun loadMineVia() {
        // The handle is kept in a local var so each callback disposes it once a list or error
        // arrives. It is not passed to subscribe2.
        var disposable: Disposable? = null
        disposable = getMineViaUseCase.getDeduplicatedMineVia()
            .retry(5)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                Consumer { mineViaList ->
                    mineViaUtil.setStopPoints(mineViaList)

                    // The safe call covers a callback arriving before the handle is assigned.
                    disposable?.dispose()
                },
                Consumer { throwable ->
                    throwable.printStackTrace()

                    Logger2.log("Error getting bus stop points ${throwable.message}")

                    disposable?.dispose()
                }
            )
    }

    fun addLocationListener(listener: LocationListener) {
        getLocationUseCase.addListener(listener)
    }

    fun isLocationEnabled(): Boolean {
        return getLocationUseCase.isReady()
    }

    fun emitOnboardingStatus() {
        eventLiveData.postValue(SplashEvent.OnboardingCompleted(sharedPreferences.isOnboarding()))
    }

    fun checkOnboardingStatus(context: Context) {
        // Onboarded users get OnboardedState directly, with no connectivity probe, config fetch or
        // version check.
        if (OnboardingStatusChecker(context).isOnboardingComplete()) {
            updateState(SplashUiState.OnboardedState)
        } else {
            viewModelScope.launch(Dispatchers.IO) {
                // Offline startup skips the remote config fetch and the version check.
                if (!checkInternetAccess()) {
                    loadInitialData(hasInternet = false)
                } else {
                    remoteConfigManager.getRemoteConfig()
                    checkMinimumVersion()
                }
            }
        }
    }

    fun checkAdditionalBoardingInfo() {
        if (AppInfo.appVersionName == "2.0.0") {
            eventLiveData.postValue(
                SplashEvent.ShowAdditionalBoardingInfo(
                    sharedPreferences
                        .isAdditionalOnboardingInfo()
                )
            )
        } else {
            // False is emitted rather than nothing, so observers always receive an event.
            eventLiveData.postValue(
                SplashEvent.ShowAdditionalBoardingInfo(
                    false
                )
            )
        }
    }

    fun refreshLocation() {
        getLocationUseCase.requestUpdates()
    }

    fun stopLocation() {
        getLocationUseCase.stopUpdates()
    }

    /**
     * Starts the launch. A user who finished onboarding goes straight on (Ready); otherwise the
     * startup checks wait for checkForUpdates.
     */
    fun start(context: Context) {
        if (OnboardingStatusChecker(context).isOnboardingComplete()) {
            updateState(SplashUiState.OnboardedState)
        } else {
            startupCheckPending = true
        }
    }

    /**
     * Runs the startup checks that start left pending, once: the connectivity probe, then the
     * remote config and the minimum version, then the startup data. Offline, only the data is
     * loaded, from what the app carries.
     */
    fun checkForUpdates() {
        if (!startupCheckPending) {
            return
        }
        startupCheckPending = false
        viewModelScope.launch(Dispatchers.IO) {
            if (!checkInternetAccess()) {
                loadInitialData(hasInternet = false)
            } else {
                remoteConfigManager.getRemoteConfig()
                checkMinimumVersion()
            }
        }
    }

    /**
     * The splash stops listening for location while it is not in front.
     */
    fun onPaused() {
        locationListener?.let { getLocationUseCase.removeListener(it) }
        locationListener = null
        stopLocation()
    }

    /**
     * A location is worth waiting for only when location is available on the device.
     */
    fun isLocationRequired(): Boolean = isLocationEnabled()

    /**
     * Calls back once, with the first location the tracker reports.
     */
    fun fetchLocation(onLocation: (Location?) -> Unit) {
        val listener = LocationListener { location ->
            if (locationListener != null) {
                locationListener?.let { getLocationUseCase.removeListener(it) }
                locationListener = null
                stopLocation()
                onLocation(location)
            }
        }
        locationListener = listener
        addLocationListener(listener)
        refreshLocation()
    }

    /**
     * Works out where the launch goes: first onboarding until it is done.
     */
    fun refreshState() {
        destinationLiveData.postValue(Destination.FirstBoarding(sharedPreferences.isOnboarding()))
    }

    /**
     * After onboarding: the additional onboarding page when there is one to show, else the map.
     */
    fun navigateToMap() {
        val showInfo = AppInfo.appVersionName == "2.0.0" && sharedPreferences.isAdditionalOnboardingInfo()
        destinationLiveData.postValue(Destination.AdditionalBoarding(showInfo))
    }

    /**
     * Each state is reported to the screen as the event that it acts on.
     */
    private fun updateState(state: SplashUiState) {
        stateLiveData.postValue(state)
        eventLiveData.postValue(
            when (state) {
                SplashUiState.OnboardedState -> SplashEvent.Ready
                SplashUiState.MainReadyState -> SplashEvent.Continue
                SplashUiState.UpdateRequiredState -> SplashEvent.UpdateRequired
                SplashUiState.NoConnectionState -> SplashEvent.ServiceError
            }
        )
    }

    sealed class SplashEvent {
        data class ShowAdditionalBoardingInfo(val showInfo: Boolean) : SplashEvent()
        data class OnboardingCompleted(val isCompleted: Boolean) : SplashEvent()
        object UpdateRequired : SplashEvent()
        object ServiceError : SplashEvent()
        object Ready : SplashEvent()
        object Continue : SplashEvent()
    }

    /**
     * completed means: for FirstBoarding, onboarding is done; for AdditionalBoarding, the
     * additional page is to be shown.
     */
    sealed class Destination {
        data class FirstBoarding(val completed: Boolean) : Destination()
        data class AdditionalBoarding(val completed: Boolean) : Destination()
    }
}
