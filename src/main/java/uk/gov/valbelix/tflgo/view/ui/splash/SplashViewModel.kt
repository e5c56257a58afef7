package uk.gov.valbelix.tflgo.view.ui.splash

import android.content.Context
import androidx.lifecycle.V_2
import androidx.lifecycle.w_2
import androidx.lifecycle.z_2
import appversion.AppVersionChecker
import app.ui2.BaseViewModel
import app.minevia.MineViaUseCase
import app.core.AppInfo
import data.CoordinatePointRepository
import data.RemoteConfigManager
import data.StopPointInfoRepository
import app.featureflags.OverrideFlagGate
import listener.LocationListener
import app.journey2.LocationTracker
import logging.Logger2
import onboarding.OnboardingStatusChecker
import app.preferences.SharedPreferencesStorage
import r4.a_2
import r4.d_2
import s6.n_2
import app.ui.nearby2.StopPointsHolder
import v6.b0_2
import v6.i_2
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

    private val stateLiveData: z_2<SplashUiState> = z_2<SplashUiState>()
    private val eventLiveData: z_2<SplashEvent> = z_2<SplashEvent>()

    val events: w_2<SplashEvent> = eventLiveData

    val state: z_2<SplashUiState>
        get() = stateLiveData

    /**
     * Any exception, including a connect that takes longer than 100 ms, counts as no access.
     */
    private fun checkInternetAccess(): Boolean {
        return try {
            val socket = Socket()
            socket.connect(InetSocketAddress("8.8.8.8", 53), 100)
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
            m4.b_2.i(
                coordinatePointRepository.initialize(),
                stopPointInfoInit
            ).o(5, TimeUnit.SECONDS)
                .n(I4.a_2.b())
                .j(o4.a_2.a())

        // On success the state becomes MainReadyState; any error, from either repository, becomes
        // NoConnectionState.
        subscribe2(
            initialInitSingleCompletable.l(
                a_2 {
                    stateLiveData.o(SplashUiState.MainReadyState)
                },
                d_2 {
                    stateLiveData.m(SplashUiState.NoConnectionState)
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
                .w(I4.a_2.b())
                .o(o4.a_2.a())
                .x(5, TimeUnit.SECONDS)
                .u(
                    d_2 { isRequired ->
                        if (isRequired) {
                            loadInitialData()
                        } else {
                            stateLiveData.o(SplashUiState.UpdateRequiredState)
                        }
                    },
                    d_2 {
                        loadInitialData()
                    }
                )
        )
    }

    private fun loadMineVia() {
        // The handle is kept in a local var so each callback disposes it once a list or error
        // arrives. It is not passed to subscribe2.
        var disposable: p4.b_2? = null
        disposable = getMineViaUseCase.getDeduplicatedMineVia()
            .A()
            .F(5)
            .P(I4.a_2.b())
            .z(o4.a_2.a())
            .M(
                d_2 { mineViaList ->
                    mineViaUtil.setStopPoints(mineViaList)

                    // The safe call covers a callback arriving before the handle is assigned.
                    disposable?.dispose()
                },
                d_2 { throwable ->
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
        eventLiveData.m(SplashEvent.OnboardingCompleted(sharedPreferences.isOnboarding()))
    }

    fun checkOnboardingStatus(context: Context) {
        // Onboarded users get OnboardedState directly, with no connectivity probe, config fetch or
        // version check.
        if (OnboardingStatusChecker(context).isOnboardingComplete()) {
            stateLiveData.o(SplashUiState.OnboardedState)
        } else {
            i_2.d(V_2.a(this), b0_2.b()) {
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
        if (n_2.P(AppInfo.getVersionName(), "2.0.0")) {
            eventLiveData.m(
                SplashEvent.ShowAdditionalBoardingInfo(
                    sharedPreferences
                        .isAdditionalOnboardingInfo()
                )
            )
        } else {
            // False is emitted rather than nothing, so observers always receive an event.
            eventLiveData.m(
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

    sealed class SplashEvent {
        data class ShowAdditionalBoardingInfo(val showInfo: Boolean) : SplashEvent()
        data class OnboardingCompleted(val isCompleted: Boolean) : SplashEvent()
    }
}
