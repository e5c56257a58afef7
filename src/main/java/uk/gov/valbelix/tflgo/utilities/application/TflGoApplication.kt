/*
 * Sets up the app process at creation: Rx error handling, push messaging when both disruption
 * settings allow it, theme, logging, screen density, AppCenter, an analytics sync and a process
 * lifecycle observer. Injected fields provide push and API config. Settings, analytics and
 * connectivity are looked up through Hilt entry points on every read. The observer ties analytics
 * sync, flushing and connectivity listening to the whole app entering and leaving the foreground.
 * CoreUiProvider holds the shared connected state and the message queue.
 */
package uk.gov.valbelix.tflgo.utilities.application

import app.analytics.event.AnalyticsUtil
import android.content.res.Resources
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ProcessLifecycleOwner
import com.microsoft.appcenter.AppCenter
import com.microsoft.appcenter.analytics.Analytics
import com.microsoft.appcenter.crashes.Crashes
import app.ui.CoreUiProvider
import app.core.AppInfo
import dagger.hilt.EntryPoints
import app.di.AppIdResources
import app.di.RxErrorHandler
import javax.inject.Inject
import logging.Logger
import app.messaging.PushService
import app.network.ApiConfigProvider
import app.preferences.SharedPreferencesStorage
import res.Strings
import res.Styles
import app.map.ScreenDensity
import ui.LogTree
import uk.gov.valbelix.tflgo.entities.Message

open class TflGoApplication : TflGoApplicationBase() {

    @Inject
    lateinit var firebaseService: PushService

    @Inject
    lateinit var apiConfigProvider: ApiConfigProvider

    private var localizedResources: Resources? = null

    /**
     * Not cached: each read calls EntryPoints.get, so this and the two properties below return
     * whatever the component provides at that moment.
     */
    private val settings: SharedPreferencesStorage
        get() = EntryPoints.get(this, SettingsProvider::class.java).settings

    private val repository: AnalyticsUtil
        get() = EntryPoints.get(this, RepositoryProvider::class.java).repository

    private val connectivityMonitor: CoreUiProvider
        get() = EntryPoints.get(this, ConnectivityProvider::class.java).connectivityMonitor

    /**
     * Read on every call, so changes to the usage-data setting take effect at the next sync check.
     */
    private val isSyncEnabled get() = settings.isUsageData()

    /**
     * May be called before injection has run. Until apiConfigProvider is set, the base resources
     * are returned and nothing is cached. The first call after injection wraps them with the app
     * id and caches the wrapper.
     */
    override fun getResources(): Resources {
        if (localizedResources == null && ::apiConfigProvider.isInitialized) {
            return AppIdResources(apiConfigProvider.getAppId(), super.getResources())
                .also { localizedResources = it }
        }
        return localizedResources ?: super.getResources()
    }

    override fun onCreate() {
        super.onCreate()
        initApp()
    }

    /**
     * Acts only when the value differs from the stored state, so repeated false values add the
     * offline message once per transition to offline.
     */
    private val connectionListener = Observer<Boolean> { online ->
        if (online != connectivityMonitor.isConnected) {
            connectivityMonitor.isConnected = online

            if (!online) {
                connectivityMonitor.addMessage(Message.offlineMessage)
            }
        }
    }

    private fun initApp() {
        RxErrorHandler.install()

        settings.run {
            // Push initialises only when both settings are on. An exception is logged and startup
            // continues.
            if (isMajorDisruptionsOptedIn() && isNotificationsMajorDisruptionsEnabled()) {
                try {
                    firebaseService.initialize()
                } catch (e: Exception) {
                    Logger.logException(e)
                }
            }
        }

        setTheme(Styles.appTheme)
        initLogging()
        ScreenDensity.initialize(this)

        // Needs apiConfigProvider to be injected already. AppCenter is started and then enabled or
        // disabled to match the usage-data setting.
        AppCenter.start(
            this,
            apiConfigProvider.getAppCenterSecret(),
            Analytics::class.java,
            Crashes::class.java
        )
        AppCenter.setEnabled(settings.isUsageData())

        refreshIfEnabled()

        ProcessLifecycleOwner.get().lifecycle.addObserver(AppLifecycleObserver())

        initAppCenter()
    }

    private fun initLogging() {
        Logger.plant(LogTree())
    }

    private fun initAppCenter() {
        AppInfo.appVersionName = "2.9.1"
        AppInfo.appVersionCode = "1107070859"
        AppInfo.appName = getString(Strings.appName)
    }

    private fun refreshIfEnabled() {
        if (isSyncEnabled) {
            repository.sync()
        }
    }

    /**
     * Registered on ProcessLifecycleOwner, so onStart and onStop fire when the app as a whole
     * enters or leaves the foreground, not per activity.
     */
    inner class AppLifecycleObserver : DefaultLifecycleObserver {
        override fun onCreate(owner: LifecycleOwner) {
            settings.logAppStart()
        }

        override fun onStart(owner: LifecycleOwner) {
            refreshIfEnabled()
            // The guard stops the same listener from being added twice.
            if (!connectivityMonitor.isObservingConnection()) {
                connectivityMonitor.addConnectionObserver(connectionListener)
            }

            // The listener is detached while stopped, so the state is resynced from the live value
            // on each start. If the app is offline, the message is shown again.
            connectivityMonitor.isConnected = connectivityMonitor.isOnline
            if (!connectivityMonitor.isConnected) {
                connectivityMonitor.addMessage(Message.offlineMessage)
            }
        }

        override fun onStop(owner: LifecycleOwner) {
            // Sends queued analytics when the app goes to the background.
            repository.flush()
            if (connectivityMonitor.isObservingConnection()) {
                connectivityMonitor.removeConnectionObserver(connectionListener)
            }
        }
    }

    /**
     * Hilt entry points for the lookups above.
     */
    interface RepositoryProvider {
        val repository: AnalyticsUtil
    }

    interface ConnectivityProvider {
        val connectivityMonitor: CoreUiProvider
    }

    interface SettingsProvider {
        val settings: SharedPreferencesStorage
    }
}
