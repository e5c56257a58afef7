package appcomponent

import android.app.Application
import androidx.lifecycle.ViewModelProvider
import app.analytics.event.AnalyticsUtil
import app.cache.CacheStore
import app.cache.JsonFileCache
import app.core.ConnectivityLiveData
import app.di.FileCache
import app.di.JsonAssetReader
import app.di.map.MapModule
import app.di.storage.StorageModule
import app.di2.AppModule
import app.di2.EventMessagesModule
import app.di2.LineStatusModule
import app.di2.AppVersionModule
import app.di2.MineViaModule
import app.di2.RemoteConfigModule
import app.di2.StationInformationModule
import app.featureflags.DualFlagGate
import app.featureflags.EnvironmentConfigReader
import app.featureflags.OverrideFlagGate
import app.featureflags.modules.FeatureUseCaseFactory
import app.journey2.LocationTracker
import app.map.render.MapDataSource
import app.map3.AssetsUtil
import app.map3.MapDataLoader
import app.map3.MapDataUtil
import app.mapdata.di.MapDataModule
import app.messaging.PushService
import app.minevia.MineViaUseCase
import app.network.ApiConfigProvider
import app.network.HttpClientFactory
import app.preferences.SharedPreferencesStorage
import app.repository.CoordinatePointRepository
import app.repository.EnvironmentFeatureRepository
import app.repository.FeatureFlagRepository
import app.repository.RemoteConfigManager
import app.repository.StopPointInfoRepository
import app.ui.nearby2.StopPointsHolder
import app.ui2.BaseActivity
import app.ui2.CoreUiProvider
import app.ui2.ThemedActivity
import appversion.AppVersionChecker
import appversion.AppVersionComparator
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.internal.GeneratedComponent
import di.ConnectionModule
import di.DiBroadcastReceiver
import di.NetworkModule
import okhttp3.OkHttpClient
import uk.gov.valbelix.tflgo.utilities.application.TflGoApplication
import uk.gov.valbelix.tflgo.view.ui.splash.SplashActivity
import app.events2.EventMessagesProvider
import app.linestatus3.AllLinesStatusUseCase
import app.linestatus3.SpecificLineStatusUseCase
import app.map3.DutchmanProvider
import app.repository.EventMessagesRepository
import app.repository.LineStatusRepository
import uk.gov.valbelix.tflgo.utilities.application.DeleteFirebaseBroadcastReceiver
import uk.gov.valbelix.tflgo.view.appwidget.ui.configure.MediumWidgetConfigureActivity
import uk.gov.valbelix.tflgo.view.appwidget.ui.configure.SmallWidgetConfigureActivity
import uk.gov.valbelix.tflgo.view.appwidget.ui.widget.LineStatusAppWidget
import uk.gov.valbelix.tflgo.view.appwidget.ui.widget.MediumAppWidgetLineStatus
import uk.gov.valbelix.tflgo.view.appwidget.ui.widget.SmallAppWidgetLineStatus
import app.di2.JourneyPlanningModule
import app.di2.QuadaTiaModule
import app.journey2.JourneyPlanner
import app.repository.StationCrowdingRepository
import kotlinx.coroutines.Dispatchers
import uk.gov.valbelix.tflgo.services.journeyplanning.JourneyPlanningService
import widget.WidgetRefresher
import widget.WidgetUpdater
import widgetcomponent.MediumWidgetComponent
import widgetcomponent.SmallWidgetComponent
import payments.oyster.ui.ApplyForARefundActivityInjector
import payments.oyster.ui.TopUpActivityInjector
import apiclient.ApiClientFactory
import app.checkout.ui.CheckoutActivityInjector
import app.oyster.status.MiteViaApi
import app.oyster.status.OysterStatusRepository
import app.payments.checkout.CheckoutApi
import app.secure.storage.OfflineCardsRepository
import checkout.PayGCheckoutRepository
import checkout2.CheckoutService
import payment.card.storage.PaymentCardRepository
import payments.OrderRequestFactory
import payments.oyster.OysterApi
import payments.oyster.OysterMapper
import payments.oyster.OysterRepository
import uk.gov.valbelix.tflgo.payments.checkout.ui.CheckoutActivity
import uk.gov.valbelix.tflgo.payments.oyster.ui.ApplyForARefundActivity
import uk.gov.valbelix.tflgo.payments.oyster.ui.TopUpActivity

/**
 * The app's object graph, written by hand from the project's modules (di/, app/di2/, app/di/,
 * app/mapdata/di, app/featureflags/modules). One instance lives in the application
 * (TflGoApplicationBase.generatedComponent), so every `by lazy` object here exists once per
 * process, as the modules' @Singleton (or the code's comments) ask; a function makes a new object
 * on each call, as an unscoped provider does.
 *
 * It is the generated component that Hilt's runtime (EntryPoints.get) and the screens'
 * injection bases cast to, so it implements their component, injector and entry-point
 * interfaces.
 */
class AppGraph(private val application: Application) :
    GeneratedComponent,
    FragmentGetContextFix.FragmentGetContextFixEntryPoint,
    AppDependencies,
    TflGoApplication.RepositoryProvider,
    TflGoApplication.ConnectivityProvider,
    TflGoApplication.SettingsProvider,
    AppServices,
    WidgetRefresher,
    WidgetUpdater,
    SmallWidgetComponent,
    MediumWidgetComponent,
    TopUpActivityInjector,
    ApplyForARefundActivityInjector,
    CheckoutActivityInjector {

    // Modules

    private val networkModule = NetworkModule()
    private val connectionModule = ConnectionModule()
    private val appModule = AppModule()
    private val appVersionModule = AppVersionModule()
    private val stationInformationModule = StationInformationModule()
    private val remoteConfigModule = RemoteConfigModule()
    private val mineViaModule = MineViaModule()
    private val mapModule = MapModule()
    private val mapDataModule = MapDataModule()
    private val storageModule = StorageModule()
    private val featureUseCaseFactory = FeatureUseCaseFactory()
    private val lineStatusModule = LineStatusModule()
    private val eventMessagesModule = EventMessagesModule()
    private val journeyPlanningModule = JourneyPlanningModule()
    private val quadaTiaModule = QuadaTiaModule()

    // Network and configuration

    val gsonBuilder: GsonBuilder by lazy { networkModule.provideGsonBuilder() }

    val gson: Gson by lazy { networkModule.provideGson(gsonBuilder) }

    val environmentFeatureRepository: EnvironmentFeatureRepository by lazy {
        appModule.provideFileCache(application, gson)
    }

    val featureFlagRepository: FeatureFlagRepository by lazy {
        appModule.provideJsonStore(application, gson)
    }

    val environmentConfigReader: EnvironmentConfigReader by lazy {
        featureUseCaseFactory.createEnvironmentUseCase(environmentFeatureRepository)
    }

    val dualFlagGate: DualFlagGate by lazy { featureUseCaseFactory.createDualFlagGate(featureFlagRepository) }

    val overrideFlagGate: OverrideFlagGate by lazy {
        featureUseCaseFactory.createOverrideFlagGate(featureFlagRepository)
    }

    val apiConfigProvider: ApiConfigProvider by lazy {
        networkModule.provideApiConfigProvider(environmentConfigReader, dualFlagGate)
    }

    val httpClientFactory: HttpClientFactory
        get() = networkModule.provideOkHttpClientProvider(apiConfigProvider)

    /**
     * One client for the API factories: OkHttp clients are meant to be shared, and each holds its
     * own connection pool and threads.
     */
    val okHttpClient: OkHttpClient by lazy { networkModule.provideApi(httpClientFactory) }

    // App-wide state

    val sharedPreferencesStorage: SharedPreferencesStorage by lazy { SharedPreferencesStorage(application) }

    val connectivityLiveData: ConnectivityLiveData by lazy {
        connectionModule.provideConnectionLiveData(application)
    }

    val coreUiProvider: CoreUiProvider by lazy {
        connectionModule.provideConnectionRepository(connectivityLiveData)
    }

    val analyticsUtil: AnalyticsUtil by lazy { AnalyticsUtil(sharedPreferencesStorage) }

    val pushService: PushService by lazy { appModule.provideFirebaseService(application, apiConfigProvider) }

    /**
     * One cache for every repository, so they share what each has loaded (see
     * AppModule.provideCache).
     */
    val cacheStore: CacheStore by lazy { appModule.provideCache() }

    // Map data and assets

    val mapDataUtil: MapDataUtil by lazy { mapModule.provideMapDataUtil(application, sharedPreferencesStorage) }

    val assetsUtil: AssetsUtil by lazy { mapModule.provideAssetsUtil(application, mapDataUtil) }

    val jsonAssetReader: JsonAssetReader by lazy {
        mapModule.provideMapDataRepository(application, gson, assetsUtil)
    }

    internal val mapDataSource: MapDataSource by lazy {
        mapDataModule.createTubeMapRepository(jsonAssetReader, assetsUtil, MapDataLoader(jsonAssetReader))
    }

    val fileCache: FileCache by lazy { FileCache(application, sharedPreferencesStorage) }

    val jsonFileCache: JsonFileCache by lazy { appModule.provideETagCache(fileCache, gson) }

    // Start-up data

    val stopPointInfoRepository: StopPointInfoRepository by lazy {
        val stationService = stationInformationModule.provideStationService(
            stationInformationModule.provideStationInformationApi(
                stationInformationModule.provideStationInformationApiFactory(gson, okHttpClient, apiConfigProvider)
            )
        )
        appModule.provideStationRepository(cacheStore, stationService, jsonFileCache, mapDataSource)
    }

    val coordinatePointRepository: CoordinatePointRepository by lazy {
        appModule.provideCoordinatePointRepository(appModule.provideCoordinatePointDataSource(jsonAssetReader))
    }

    val appVersionChecker: AppVersionChecker by lazy {
        AppVersionChecker(
            appVersionModule.provideAppVersionService(
                appVersionModule.provideAppVersionApi(gson, okHttpClient, apiConfigProvider)
            ),
            AppVersionComparator
        )
    }

    val remoteConfigManager: RemoteConfigManager by lazy {
        remoteConfigModule.provideRemoteConfigRepository(
            cacheStore,
            remoteConfigModule.provideRemoteConfigService(
                remoteConfigModule.provideRemoteConfigApi(gson, okHttpClient, apiConfigProvider),
                remoteConfigModule.provideRemoteConfigMapper(gson)
            ),
            storageModule.provideJsonStorage(application, gson)
        )
    }

    val mineViaUseCase: MineViaUseCase
        get() = MineViaUseCase(
            appModule.provideMineViaRepository(
                mineViaModule.provideMineViaDataService(
                    mineViaModule.provideMineViaApi(gson, okHttpClient, apiConfigProvider),
                    apiConfigProvider
                )
            )
        )

    /**
     * Shared, as the bus stop points loaded at start are read later by the map screens.
     */
    val stopPointsHolder: StopPointsHolder by lazy { StopPointsHolder(application) }

    val locationTracker: LocationTracker by lazy { LocationTracker(application) }

    // Line status and event messages (the widgets)

    val timeMachineUtil: DutchmanProvider by lazy { appModule.provideTimeMachineUtil(sharedPreferencesStorage, dualFlagGate) }

    val lineStatusRepository: LineStatusRepository by lazy {
        appModule.provideLineStatusRepository(
            cacheStore,
            lineStatusModule.provideLineStatusService(
                lineStatusModule.provideLineStatusApi(gson, okHttpClient, apiConfigProvider)
            ),
            mapDataSource,
            timeMachineUtil
        )
    }

    val eventMessagesRepository: EventMessagesRepository by lazy {
        eventMessagesModule.provideEventMessagesRepository(
            eventMessagesModule.provideEventMessagesService(
                eventMessagesModule.provideEventMessagesApi(
                    eventMessagesModule.provideEventMessagesApiFactory(gson, okHttpClient, apiConfigProvider)
                )
            ),
            timeMachineUtil
        )
    }

    // Journey planner and station crowding

    val journeyPlanningService: JourneyPlanningService by lazy {
        journeyPlanningModule.provideJourneyPlanningService(
            journeyPlanningModule.provideJourneyPlanningApi(
                journeyPlanningModule.provideJourneyPlanningApiFactory(gson, okHttpClient, apiConfigProvider)
            )
        )
    }

    // app.journey4.JourneyPlanner is the planner repository app.journey2.JourneyPlanner fans out to
    val journeyPlanner: JourneyPlanner by lazy {
        JourneyPlanner(Dispatchers.IO, app.journey4.JourneyPlanner(journeyPlanningService, mapDataSource))
    }

    val stationCrowdingRepository: StationCrowdingRepository by lazy {
        appModule.provideQuadaTiaRepository(
            quadaTiaModule.provideQuadaTiaService(
                quadaTiaModule.provideQuadaTiaApi(
                    quadaTiaModule.provideQuadaTiaApiFactory(gson, httpClientFactory, apiConfigProvider, application)
                )
            )
        )
    }

    // Checkout: the Oyster cards' payment cards, the card checkout offers first, the order and
    // 3-D Secure calls

    val miteViaApi: MiteViaApi by lazy {
        OysterStatusRepository(
            OysterRepository(ApiClientFactory(gson, okHttpClient, apiConfigProvider.baseUrl(), OysterApi::class.java).create()),
            OysterMapper()
        )
    }

    val offlineCardsRepository: OfflineCardsRepository by lazy {
        storageModule.provideOfflineCardsRepository(storageModule.provideSecureUserStorage(application))
    }

    val paymentCardRepository: PaymentCardRepository by lazy {
        storageModule.providePaymentCardRepository(storageModule.providePaymentCardStorage(application))
    }

    val checkoutService: CheckoutService by lazy {
        val checkoutApi = ApiClientFactory(gson, okHttpClient, apiConfigProvider.baseUrl(), CheckoutApi::class.java).create()
        CheckoutService(
            PayGCheckoutRepository(
                app.payments.checkout.CheckoutRepository(checkoutApi, OrderRequestFactory(), apiConfigProvider),
                OrderRequestFactory()
            )
        )
    }

    // Injection

    override val viewModelFactory: ViewModelProvider.Factory by lazy { AppViewModelFactory(this) }

    override fun injectTflGoApplication(application: TflGoApplication) {
        application.firebaseService = pushService
        application.apiConfigProvider = apiConfigProvider
    }

    override fun injectActivity(activity: ThemedActivity) {
        if (activity is BaseActivity) {
            activity.analyticsUtil = analyticsUtil
            activity.coreUiProvider = coreUiProvider
        }
        when (activity) {
            is SplashActivity -> {
                activity.environmentSwitchingUseCase = environmentConfigReader
                activity.devToolFeatureStatusUseCase = dualFlagGate
            }
        }
    }

    override fun inject(activity: SmallWidgetConfigureActivity) {
        activity.sharedPreferences = sharedPreferencesStorage
    }

    override fun inject(activity: MediumWidgetConfigureActivity) {
        activity.sharedPreferences = sharedPreferencesStorage
    }

    /**
     * The top-up and refund screens have no fields of their own; injectActivity has set the
     * BaseActivity ones.
     */
    override fun injectTopUpActivity(activity: TopUpActivity) {
    }

    override fun injectApplyForARefundActivity(activity: ApplyForARefundActivity) {
    }

    override fun injectCheckoutActivity(activity: CheckoutActivity) {
        activity.apiConfigProvider = apiConfigProvider
    }

    override fun injectSmallAppWidgetLineStatus(widget: SmallAppWidgetLineStatus) = injectLineStatusAppWidget(widget)

    override fun injectMediumAppWidgetLineStatus(widget: MediumAppWidgetLineStatus) = injectLineStatusAppWidget(widget)

    /**
     * The fields both widget sizes share; the use cases are unscoped, as in the modules.
     */
    private fun injectLineStatusAppWidget(widget: LineStatusAppWidget) {
        widget.getLineStatusUseCase = AllLinesStatusUseCase(lineStatusRepository)
        widget.getEventMessagesUseCase = EventMessagesProvider(eventMessagesRepository)
        widget.getSpecificLineStatusUseCase = SpecificLineStatusUseCase(lineStatusRepository)
        widget.sharedPreferences = sharedPreferencesStorage
        widget.mapDataSource = mapDataSource
        widget.analyticsUtil = analyticsUtil
        widget.widgetStorage = coreUiProvider
    }

    override fun injectReceiver(receiver: DiBroadcastReceiver) {
        when (receiver) {
            is DeleteFirebaseBroadcastReceiver -> receiver.firebaseService = pushService
        }
    }

    // Entry points

    override val repository: AnalyticsUtil
        get() = analyticsUtil

    override val connectivityMonitor: CoreUiProvider
        get() = coreUiProvider

    override val settings: SharedPreferencesStorage
        get() = sharedPreferencesStorage

    /**
     * Empty: nothing asks to turn the fragment getContext fix off.
     */
    override fun getDisableFragmentGetContextFix(): Set<Boolean> = emptySet()
}
