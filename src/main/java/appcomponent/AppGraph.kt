/*
 * Wires the application's object graph by hand and hands its objects to the application, screens,
 * fragments, widgets and receivers. Module objects are plain fields made when the graph is
 * constructed. Each service is either a `by lazy` property, built on first read and reused after
 * that, or a getter that builds a new object on every read. Most services chain the same inputs:
 * gson, the shared okHttpClient (or accountOkHttpClient, which adds the signed-in token),
 * apiConfigProvider and the shared cacheStore. The inject methods only assign fields, so reading a
 * property there is what first builds the objects behind it.
 */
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
import app.di.AppModule
import app.di.NearbyBusStopModule
import app.repository.NearbyBusStopRepository
import app.di.EventMessagesModule
import app.di.LineStatusModule
import app.di.AppVersionModule
import app.di.MineViaModule
import app.di.RemoteConfigModule
import app.di.StationInformationModule
import app.featureflags.DualFlagGate
import app.featureflags.EnvironmentConfigReader
import app.featureflags.OverrideFlagGate
import app.featureflags.modules.FeatureUseCaseFactory
import app.journey.LocationTracker
import app.map.render.MapDataSource
import app.map.AssetsUtil
import app.map.MapDataLoader
import app.map.MapDataUtil
import app.mapdata.di.MapDataModule
import app.messaging.PushService
import app.minevia.MineViaUseCase
import app.network.ApiConfigProvider
import app.payments.di.PaymentModule
import app.analytics.event.AdobeAnalyticsTracker
import app.network.HttpClientFactory
import app.di.TimeMachineModule
import app.map.render.TimeMachineDownloadManager
import app.map.TimeMachineInteractor
import uk.gov.valbelix.tflgo.view.ui.timemachine.TimeMachineActivity
import app.preferences.SharedPreferencesStorage
import app.repository.CoordinatePointRepository
import app.repository.EnvironmentFeatureRepository
import app.repository.FeatureFlagRepository
import app.repository.RemoteConfigManager
import app.repository.StopPointInfoRepository
import app.repository.StopPointRepository
import app.ui.nearby.StopPointsHolder
import app.ui.BaseActivity
import app.ui.CoreUiProvider
import app.ui.ThemedActivity
import app.ui.BaseFragment
import app.ui.BaseFragmentInjector
import app.linedetail.LineDetailPanelFragment
import appversion.AppVersionChecker
import appversion.AppVersionComparator
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import app.callbacks.Resolver
import app.contactless.ContactlessRepository
import app.selvator.SelvaTorMapper
import app.selvator.SelvaTorRepository
import intraday.IntraDayResponseMapper
import payments.contactless.ContactlessRepository as ContactlessService
import java.time.ZonedDateTime
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.internal.GeneratedComponent
import di.ConnectionModule
import di.DiBroadcastReceiver
import di.NetworkModule
import okhttp3.OkHttpClient
import uk.gov.valbelix.tflgo.utilities.application.TflGoApplication
import uk.gov.valbelix.tflgo.view.ui.splash.SplashActivity
import app.events.EventMessagesProvider
import app.linestatus.AllLinesStatusUseCase
import app.linestatus.SpecificLineStatusUseCase
import app.map.DutchmanProvider
import app.repository.EventMessagesRepository
import app.repository.LineStatusRepository
import uk.gov.valbelix.tflgo.utilities.application.DeleteFirebaseBroadcastReceiver
import uk.gov.valbelix.tflgo.view.appwidget.ui.configure.MediumWidgetConfigureActivity
import uk.gov.valbelix.tflgo.view.appwidget.ui.configure.SmallWidgetConfigureActivity
import uk.gov.valbelix.tflgo.view.appwidget.ui.widget.LineStatusAppWidget
import uk.gov.valbelix.tflgo.view.appwidget.ui.widget.MediumAppWidgetLineStatus
import uk.gov.valbelix.tflgo.view.appwidget.ui.widget.SmallAppWidgetLineStatus
import app.di.JourneyPlanningModule
import app.di.QuadaTiaModule
import app.journey.JourneyPlanner
import app.repository.StationCrowdingRepository
import kotlinx.coroutines.Dispatchers
import uk.gov.valbelix.tflgo.services.journeyplanning.JourneyPlanningService
import widget.WidgetRefresher
import widget.WidgetUpdater
import widgetcomponent.MediumWidgetComponent
import widgetcomponent.SmallWidgetComponent
import payments.oyster.ui.ApplyForARefundActivityInjector
import payments.oyster.ui.TopUpActivityInjector
import payments.oyster.ui.MiteViaDetailActivityInjector
import payments.history.ui.ContactlessFullHistoryActivityInjector
import payments.history.ui.OysterFullHistoryActivityInjector
import addpayment.ui.AddPaymentCardActivityInjector
import jalletor.ui.JalleTorCardActivityInjector
import dorrozo.ui.DorroZoDetailActivityInjector
import app.mitevia.ui.CardsActivityInjector
import featureflags.FeatureStatusUseCase
import uk.gov.valbelix.tflgo.payments.cards.list.ui.CardsActivity
import uk.gov.valbelix.tflgo.payments.cards.list.ui.CardsActivityBase
import apiclient.ApiClientFactory
import app.jalletor.JalleTorApi
import app.jalletor.mapper.JalleTorRegistrationMapper
import app.jalletor.service.JalleTorService
import app.pelmeza.StationRepository
import app.stations.PelmeZaRepository
import stationmapping.PelmeZaMapper
import app.checkout.ui.CheckoutActivityInjector
import addresslookup.AddressLookupModule
import addresspicker.AddressPickerActivityInjector
import app.travelcard.TravelCardMapper
import app.travelcard.BuyTravelCardRepository
import travelcardcomponent.TravelCardComponent
import uk.gov.valbelix.tflgo.payments.travelcard.ui.BuyTravelCardActivity
import app.address.AddressLookupRepository
import uk.gov.valbelix.tflgo.payments.address.ui.addresspicker.AddressPickerActivity
import app.oyster.status.MiteViaApi
import app.payments.checkout.CheckoutApi
import app.secure.storage.OfflineCardsRepository
import checkout.PayGCheckoutRepository
import checkout.CheckoutService
import payment.card.storage.PaymentCardRepository
import payments.OrderRequestFactory
import payments.oyster.OysterMapper
import payments.oyster.OysterRepository
import uk.gov.valbelix.tflgo.payments.checkout.ui.CheckoutActivity
import uk.gov.valbelix.tflgo.payments.oyster.ui.ApplyForARefundActivity
import uk.gov.valbelix.tflgo.payments.oyster.ui.MiteViaDetailActivity
import uk.gov.valbelix.tflgo.payments.history.ui.ContactlessFullHistoryActivity
import uk.gov.valbelix.tflgo.payments.history.ui.OysterFullHistoryActivity
import uk.gov.valbelix.tflgo.payments.addpayment.ui.AddPaymentCardActivity
import uk.gov.valbelix.tflgo.payments.cards.jalletor.ui.JalleTorCardActivity
import uk.gov.valbelix.tflgo.payments.contactless.ui.DorroZoDetailActivity
import uk.gov.valbelix.tflgo.payments.oyster.ui.TopUpActivity
import accountdeletion.MsalUserDeleteUseCase
import androidx.fragment.app.Fragment
import app.account.AccountRegistrationRepositoryImpl
import app.account.AccountRegistrationApi
import app.auth.AuthResultMapper
import app.auth.MsalAuthenticator
import app.auth.MsalRepository
import app.deleteaccount.DeleteAccountModule
import app.payments.msal.MSALActivityInjector
import app.provider.core.SearchModule
import app.repository.SearchHistoryRepository
import app.repository.SearchRepository
import app.securestorage.SecureUserStorage
import app.userdetails.UserDetailsMapper
import app.userdetails.UserDetailsProvider
import auth.AuthManager
import dagger.hilt.android.components.FragmentComponent
import dagger.hilt.android.internal.builders.FragmentComponentBuilder
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory
import di.DatabaseModule
import msal.MSALFragmentInjector
import payment.login.CreateLoginUseCase
import payment.login.MsalLoginUseCase
import settingscomponent.SettingsComponent
import ui.about.AboutActivityInjector
import notifications.NotificationSettingsActivityInjector
import notifications.WelraLioListActivityInjector
import uk.gov.valbelix.tflgo.payments.notifications.ui.NotificationSettingsActivity
import uk.gov.valbelix.tflgo.payments.notifications.ui.WelraLioListActivity
import app.repository.LineRepository
import belvatra.CardNameInjector
import uk.gov.valbelix.tflgo.payments.cards.nameupdate.ui.UpdateCardNameActivity
import user.session.UserSessionManager
import userdetails.UserDetailsModule
import usercomponent.ProfileComponent
import usercomponent.UserComponent
import uk.gov.valbelix.tflgo.data.persistence.AppDatabase
import uk.gov.valbelix.tflgo.payments.about.AboutActivity
import uk.gov.valbelix.tflgo.payments.msal.ui.MSALActivityBase
import uk.gov.valbelix.tflgo.payments.msal.ui.MSALFragmentBase
import uk.gov.valbelix.tflgo.payments.settings.ui.SettingsActivity
import uk.gov.valbelix.tflgo.payments.user.view.ProfileActivity
import uk.gov.valbelix.tflgo.payments.user.view.UserActivity
import uk.gov.valbelix.tflgo.usernetwork.userdetails.service.UserDetailsService

import app.arrivals.ArrivalStopSequence
import app.di.ArrivalsModule
import app.di.BusStatusModule
import app.di.DraraTecModule
import app.linestatus.cache.BusStatusCache
import app.repository.BusRouteArrivalsRepository
import app.repository.BusStatusRepository
import app.review.ReviewPrompter
import app.di.BusLineModule
import app.repository.BusLineRepository
import app.ui.nearby.BusStopHandlerFragmentComponent
import app.ui.nearby.BusStopsListFragmentComponent
import app.ui.nearby.BusStopsMapActivityFieldSetter
import app.ui.nearby.BusStopsMapActivityInjector
import app.ui.nearby.BusStopsMapFragmentComponent
import app.ui.nearby.BusStopsMapFragmentFieldSetter
import uk.gov.valbelix.tflgo.view.ui.nearby.dualviewbuses.BusCaldeFenFragment
import uk.gov.valbelix.tflgo.view.ui.nearby.dualviewbuses.BusStopDualViewFragment
import uk.gov.valbelix.tflgo.view.ui.nearby.dualviewbuses.BusStopsMapActivity
import uk.gov.valbelix.tflgo.view.ui.nearby.dualviewbuses.DualViewBusesFragment
import busstopcomponent.BusStopComponent
import busstopcomponent.BusStopDisruptionsComponent
import routecomponent.CaldeFenComponent
import routecomponent.RouteDisruptionsComponent
import journeycomponent.JourneyPlannerMapComponent
import journeycomponent.JourneyPlannerComponent
import uk.gov.valbelix.tflgo.view.ui.jp.JourneyPlannerActivity
import uk.gov.valbelix.tflgo.view.ui.jp.JourneyPlannerResultsAdapter
import journeycomponent.JourneyPlannerOptionsComponent
import uk.gov.valbelix.tflgo.view.ui.jp.JourneyPlannerOptionsFragment
import cyclingcomponent.CyclingMapComponent
import bottomsheet.ViewSliceBinder
import uk.gov.valbelix.tflgo.view.ui.nearby.NearbyStreetMapActivity
import uk.gov.valbelix.tflgo.view.ui.stopview.map.StopStreetMapActivity
import uk.gov.valbelix.tflgo.view.ui.jp.JourneyPlannerMapActivity
import uk.gov.valbelix.tflgo.view.ui.jp.caldefen.CaldeFenActivity
import uk.gov.valbelix.tflgo.view.ui.jp.caldefen.RouteDisruptionsActivity
import uk.gov.valbelix.tflgo.view.ui.cycling.CyclingMapActivity
import uk.gov.valbelix.tflgo.view.ui.busstopview.BusStopActivity
import uk.gov.valbelix.tflgo.view.ui.busstopview.BusStopDisruptionsActivity
import app.di.SelvoBexModule
import app.repository.RouteSequenceRepository
import app.repository.StationArrivalsRepository
import app.repository.StopDisruptionRepository
import uk.gov.valbelix.tflgo.view.ui.platformarrivals.PlatformArrivalsActivity

import app.di.JalreVelModule
import app.di.ObdeVioDisruptionModule
import app.map.render.MapBundleDownloader
import app.repository.BannerMessagesSource
import app.repository.StepFreeDisruptionRepository
import app.repository.PromotedPlacesRepository
import slices.AccessibilityResetButtonSlice
import slices.MapTitleSlice
import slices.SearchBarSlice
import uk.gov.valbelix.tflgo.view.ui.map.MapActivity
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
    MiteViaDetailActivityInjector,
    ContactlessFullHistoryActivityInjector,
    OysterFullHistoryActivityInjector,
    AddPaymentCardActivityInjector,
    JalleTorCardActivityInjector,
    DorroZoDetailActivityInjector,
    CardsActivityInjector,
    CheckoutActivityInjector,
    AddressPickerActivityInjector,
    TravelCardComponent,
    UserComponent,
    ProfileComponent,
    SettingsComponent,
    AboutActivityInjector,
    NotificationSettingsActivityInjector,
    WelraLioListActivityInjector,
    MSALActivityInjector,
    MSALFragmentInjector,
    CardNameInjector,
    BusStopComponent,
    BusStopDisruptionsComponent,
    CaldeFenComponent,
    RouteDisruptionsComponent,
    JourneyPlannerMapComponent,
    CyclingMapComponent,
    JourneyPlannerOptionsComponent,
    JourneyPlannerComponent,
    BusStopsMapActivityInjector,
    BusStopHandlerFragmentComponent,
    BusStopsListFragmentComponent,
    BusStopsMapFragmentComponent,
    FragmentComponentManager.FragmentComponentBuilderEntryPoint,
    DefaultViewModelFactories.FragmentEntryPoint,
    BaseFragmentInjector,
    FragmentComponent {

    // Modules

    private val networkModule = NetworkModule()
    // Module fields are set in declaration order while the graph is constructed, before any lazy
    // block can run. That lets a lazy property name a module declared further down, such as
    // timeMachineModule or arrivalsModule. A plain, non-lazy property that read a module declared
    // below it would read the field before it is set.
    private val connectionModule = ConnectionModule()
    // A single AppModule supplies most repositories below, so its provide methods are called many
    // times, each time with different inputs.
    private val appModule = AppModule()
    // Source of the Oyster, contactless, outage, card registration, station lookup and travelcard
    // parts of the payments section.
    private val paymentModule = PaymentModule()
    private val appVersionModule = AppVersionModule()
    // Read only by stopPointInfoRepository, which builds the factory, API and service inside its
    // own lazy block.
    private val stationInformationModule = StationInformationModule()
    // Read only by remoteConfigManager.
    private val remoteConfigModule = RemoteConfigModule()
    // Read by the mineViaUseCase getter, so its API and service providers run again on every read
    // of that getter.
    private val mineViaModule = MineViaModule()
    // Supplies mapDataUtil, assetsUtil and jsonAssetReader, which the asset-backed repositories
    // and the tube map source are built on.
    private val mapModule = MapModule()
    // Builds both the tube map source (mapDataSource) and the map bundle downloader.
    private val mapDataModule = MapDataModule()
    // Its provideSecureUserStorage is called twice, for secureUserStorage and inside
    // offlineCardsRepository, and providePaymentCardStorage is called for paymentCardRepository
    // and again inside userSessionManager.
    private val storageModule = StorageModule()
    // Its create methods also run inside the inject methods, so each injected screen gets its own
    // flag use case over the shared featureFlagRepository.
    private val featureUseCaseFactory = FeatureUseCaseFactory()
    private val lineStatusModule = LineStatusModule()
    private val eventMessagesModule = EventMessagesModule()
    private val journeyPlanningModule = JourneyPlanningModule()
    // Used only by stationCrowdingRepository.
    private val quadaTiaModule = QuadaTiaModule()

    // Network and configuration

    val gsonBuilder: GsonBuilder by lazy { networkModule.provideGsonBuilder() }

    // Built from the lazy gsonBuilder, so the first read of gson builds the builder first. Every
    // API factory below takes this one Gson except the outage API, which takes a builder.
    val gson: Gson by lazy { networkModule.provideGson(gsonBuilder) }

    // Reads the environment features with the application and gson. environmentConfigReader and
    // therefore apiConfigProvider depend on it, so the first network call builds it.
    val environmentFeatureRepository: EnvironmentFeatureRepository by lazy {
        appModule.provideEnvironmentFeatureRepository(application, gson)
    }

    // One flag source shared by dualFlagGate, overrideFlagGate and every flag use case the inject
    // methods create.
    val featureFlagRepository: FeatureFlagRepository by lazy {
        appModule.provideFeatureFlagRepository(application, gson)
    }

    // Also given to SplashActivity as its environment switching use case.
    val environmentConfigReader: EnvironmentConfigReader by lazy {
        featureUseCaseFactory.createEnvironmentUseCase(environmentFeatureRepository)
    }

    // A single instance feeds apiConfigProvider, timeMachineUtil, and the dev-tool flags of the
    // splash and time machine screens.
    val dualFlagGate: DualFlagGate by lazy { featureUseCaseFactory.createDualFlagGate(featureFlagRepository) }

    // Given only to MapActivity, for its dual-view bus stops flag.
    val overrideFlagGate: OverrideFlagGate by lazy {
        featureUseCaseFactory.createOverrideFlagGate(featureFlagRepository)
    }

    // Nearly every API factory reads its addresses from here, and the checkout and account
    // registration calls use its baseUrl() directly. Its first read pulls in the environment
    // reader, dualFlagGate and the feature repositories behind them.
    val apiConfigProvider: ApiConfigProvider by lazy {
        networkModule.provideApiConfigProvider(environmentConfigReader, dualFlagGate, application.resources)
    }

    // A getter, not a lazy property: every read calls provideOkHttpClientProvider again and
    // returns a new factory. okHttpClient reads it once. timeMachineGitHubApis and
    // stationCrowdingRepository each read it once, inside their lazy blocks, and
    // addressLookupRepository reads it on each of its own reads.
    val httpClientFactory: HttpClientFactory
        get() = networkModule.provideOkHttpClientProvider(apiConfigProvider)

    /**
     * One client for the API factories: OkHttp clients are meant to be shared, and each holds its
     * own connection pool and threads.
     */
    val okHttpClient: OkHttpClient by lazy { networkModule.provideApi(httpClientFactory) }

    // App-wide state

    val sharedPreferencesStorage: SharedPreferencesStorage by lazy { SharedPreferencesStorage(application) }

    // One LiveData, so every observer sees the same connectivity state; coreUiProvider wraps it.
    val connectivityLiveData: ConnectivityLiveData by lazy {
        connectionModule.provideConnectionLiveData(application)
    }

    // Given to every BaseActivity, to userSessionManager, and to the widgets as their storage. It
    // is also exposed as connectivityMonitor, so all of them share this one instance.
    val coreUiProvider: CoreUiProvider by lazy {
        connectionModule.provideConnectionRepository(connectivityLiveData)
    }

    // The Adobe tracker is built inside this block and kept only by analyticsUtil; nothing else in
    // the graph can reach it.
    val analyticsUtil: AnalyticsUtil by lazy {
        AnalyticsUtil(sharedPreferencesStorage, AdobeAnalyticsTracker(application, apiConfigProvider))
    }

    // Both injectTflGoApplication and the delete receiver read this lazy property, so they get the
    // same push service.
    val pushService: PushService by lazy { appModule.provideFirebaseService(application, apiConfigProvider) }

    /**
     * One cache for every repository, so they share what each has loaded (see
     * AppModule.provideCache).
     */
    val cacheStore: CacheStore by lazy { appModule.provideCache() }

    // Map data and assets

    val mapDataUtil: MapDataUtil by lazy { mapModule.provideMapDataUtil(application, sharedPreferencesStorage) }

    // Needs mapDataUtil, so the first read of assetsUtil builds mapDataUtil as well.
    val assetsUtil: AssetsUtil by lazy { mapModule.provideAssetsUtil(application, mapDataUtil) }

    // The coordinate, stop and line data sources and the tube map source all read the app's assets
    // through this one reader.
    val jsonAssetReader: JsonAssetReader by lazy {
        mapModule.provideMapDataRepository(application, gson, assetsUtil)
    }

    // Internal, so only this module can read it. Repositories that match live data to map stations
    // take it, and so do the widgets.
    internal val mapDataSource: MapDataSource by lazy {
        // The MapDataLoader is built here over the same reader and is kept only inside the tube
        // map source.
        mapDataModule.createTubeMapRepository(jsonAssetReader, assetsUtil, MapDataLoader(jsonAssetReader))
    }

    val fileCache: FileCache by lazy { FileCache(application, sharedPreferencesStorage) }

    // The ETag-keyed JSON cache: it writes through fileCache and parses with gson. Only
    // stopPointInfoRepository takes it.
    val jsonFileCache: JsonFileCache by lazy { appModule.provideETagCache(fileCache, gson) }

    // Start-up data

    val stopPointInfoRepository: StopPointInfoRepository by lazy {
        // The factory, API and service are local to this block, so only this repository holds
        // them. Another repository of the same kind would build its own chain.
        val stationService = stationInformationModule.provideStationService(
            stationInformationModule.provideStationInformationApi(
                stationInformationModule.provideStationInformationApiFactory(gson, okHttpClient, apiConfigProvider)
            )
        )
        // Joins the shared cache, the live station service, the ETag file cache and the map data.
        appModule.provideStationRepository(cacheStore, stationService, jsonFileCache, mapDataSource)
    }

    val coordinatePointRepository: CoordinatePointRepository by lazy {
        // Built from assets alone through jsonAssetReader; no network client is involved.
        appModule.provideCoordinatePointRepository(appModule.provideCoordinatePointDataSource(jsonAssetReader))
    }

    /**
     * The stops of the map data with their lines, read from the assets.
     */
    val stopPointRepository: StopPointRepository by lazy {
        // Entirely asset-backed. The lines source, the stop source and the raw mapper are created
        // here, and the results are kept in the shared cacheStore.
        appModule.provideStopPointRepository(
            appModule.provideStopPointDataSource(
                appModule.provideLinesDataSource(assetsUtil, jsonAssetReader),
                jsonAssetReader,
                appModule.provideRawStopPointMapper()
            ),
            cacheStore
        )
    }

    /**
     * The lines of the map data, offered when a line notification is set up.
     */
    val linesRepository: LineRepository by lazy {
        // provideLinesDataSource is called again here, so this repository and stopPointRepository
        // each hold their own lines source over the same assets.
        appModule.provideLinesRepository(cacheStore, appModule.provideLinesDataSource(assetsUtil, jsonAssetReader))
    }

    val appVersionChecker: AppVersionChecker by lazy {
        // AppVersionComparator is passed as an object, not constructed, so every checker would
        // share it.
        AppVersionChecker(
            appVersionModule.provideAppVersionService(
                appVersionModule.provideAppVersionApi(gson, okHttpClient, apiConfigProvider)
            ),
            AppVersionComparator
        )
    }

    val remoteConfigManager: RemoteConfigManager by lazy {
        // Combines a cache, a network service with its own gson-based mapper, and persisted JSON
        // storage. The payment and notification flag use cases made in the inject methods read it
        // together with the feature flags.
        remoteConfigModule.provideRemoteConfigRepository(
            cacheStore,
            remoteConfigModule.provideRemoteConfigService(
                remoteConfigModule.provideRemoteConfigApi(gson, okHttpClient, apiConfigProvider),
                remoteConfigModule.provideRemoteConfigMapper(gson)
            ),
            storageModule.provideJsonStorage(application, gson)
        )
    }

    // A getter: each read builds the API, data service, repository and use case anew. Callers that
    // need one shared instance must keep the value from a single read.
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

    // One tracker per process, so every screen that reads it gets the same one.
    val locationTracker: LocationTracker by lazy { LocationTracker(application) }

    // Line status and event messages (the widgets)

    val timeMachineUtil: DutchmanProvider by lazy { appModule.provideTimeMachineUtil(sharedPreferencesStorage, dualFlagGate) }

    // The time machine (developer tool): the snapshot list and the download of a snapshot's files

    private val timeMachineModule = TimeMachineModule()

    // Built over httpClientFactory, which gives a new client factory, rather than over the shared
    // okHttpClient.
    val timeMachineGitHubApis: TimeMachineModule.TimeMachineGitHubApis by lazy {
        timeMachineModule.provideTimeMachineGitHubApis(
            timeMachineModule.provideTimeMachineApiFactory(gson, httpClientFactory),
            apiConfigProvider
        )
    }

    val timeMachineDownloadManager: TimeMachineDownloadManager by lazy {
        // Keeps its settings in the shared preferences and downloads through the GitHub APIs
        // above.
        timeMachineModule.provideTimeMachineSettings(sharedPreferencesStorage, timeMachineGitHubApis, application)
    }

    val timeMachineInteractor: TimeMachineInteractor by lazy {
        // The service and repository wrap the same GitHub APIs instance that the download manager
        // uses.
        timeMachineModule.provideTimeMachineDataSource(
            appModule.provideTimeMachineRepository(timeMachineModule.provideTimeMachineService(timeMachineGitHubApis))
        )
    }

    val lineStatusRepository: LineStatusRepository by lazy {
        // Cached in cacheStore and matched to map stations. Like the event message, stop
        // disruption, step-free, banner and bus status sources, it also takes timeMachineUtil.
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
        // No cacheStore is passed here, unlike line status, so event messages are not kept in the
        // shared cache by this graph.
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
        // A single planning service; journeyPlanner is its only reader here.
        journeyPlanningModule.provideJourneyPlanningService(
            journeyPlanningModule.provideJourneyPlanningApi(
                journeyPlanningModule.provideJourneyPlanningApiFactory(gson, okHttpClient, apiConfigProvider)
            )
        )
    }

    // app.journey.JourneyPlannerRepository is the planner repository app.journey.JourneyPlanner fans out to
    val journeyPlanner: JourneyPlanner by lazy {
        // The planner repository is built inline and held only by the planner. Its work is given
        // Dispatchers.IO.
        JourneyPlanner(Dispatchers.IO, app.journey.JourneyPlannerRepository(journeyPlanningService, mapDataSource))
    }

    val stationCrowdingRepository: StationCrowdingRepository by lazy {
        // The only API factory here that also takes the application, and one of the few built
        // through httpClientFactory.
        appModule.provideQuadaTiaRepository(
            quadaTiaModule.provideQuadaTiaService(
                quadaTiaModule.provideQuadaTiaApi(
                    quadaTiaModule.provideQuadaTiaApiFactory(gson, httpClientFactory, apiConfigProvider, application)
                )
            )
        )
    }

    // Checkout: the Oyster cards' payment cards, the card checkout offers first, the order and
    // 3-D Secure calls. The card and order calls are the signed-in account's: they go on the
    // account calls' client, with its token.

    val miteViaApi: MiteViaApi by lazy {
        // On accountOkHttpClient, so each Oyster call carries the signed-in token. Reading this
        // builds the whole account client chain if it is not built yet.
        paymentModule.provideOysterRepository(
            OysterRepository(paymentModule.provideOysterApi(gson, accountOkHttpClient, apiConfigProvider)),
            OysterMapper()
        )
    }

    /** The contactless cards' journeys. */
    val contactlessRepository: ContactlessRepository by lazy {
        // Also on the account client; the intra-day mapper turns the responses into journeys.
        paymentModule.provideContactlessRepository(
            ContactlessService(paymentModule.provideContactlessApi(gson, accountOkHttpClient, apiConfigProvider)),
            IntraDayResponseMapper()
        )
    }

    /** Payment outage messages: their own API on apiUrl(), with a Gson that reads zoned dates. */
    val selvaTorRepository: Resolver by lazy {
        // Calls provideGsonBuilder again and passes that builder rather than the lazy gsonBuilder.
        // It uses the plain okHttpClient, so no account token is sent.
        paymentModule.provideSelvaTorRepository(
            paymentModule.provideSelvaTorService(
                paymentModule.provideSelvaTorApi(networkModule.provideGsonBuilder(), okHttpClient, apiConfigProvider)
            ),
            paymentModule.provideSelvaTorMapper()
        )
    }

    // Adding an Oyster card: the card lookup, the proof and the name, and the stations its last
    // journey can be picked from

    val jalleTorApi: JalleTorApi by lazy {
        // Registration goes through the account client. Its PelmeZaMapper is a separate instance
        // from the one stationRepository uses.
        paymentModule.provideJalleTorRegistrationRepository(
            JalleTorService(paymentModule.provideJalleTorApi(gson, accountOkHttpClient, apiConfigProvider)),
            JalleTorRegistrationMapper(),
            PelmeZaMapper()
        )
    }

    val stationRepository: StationRepository by lazy {
        // The stations for the last journey use the plain client, so the calls carry no account
        // token.
        paymentModule.providePelmeZaRepository(
            PelmeZaRepository(paymentModule.providePelmeZaApi(gson, okHttpClient, apiConfigProvider)),
            PelmeZaMapper()
        )
    }

    /**
     * The billing address's postcode lookup (the address picker): AddressLookupModule's providers
     * are unscoped, so each use builds its own.
     */
    val addressLookupRepository: AddressLookupRepository
        get() {
            // A new module on every read, so each read builds a new API, service and repository
            // over a new httpClientFactory.
            val addressLookupModule = AddressLookupModule()
            return addressLookupModule.provideAddressLookupRepository(
                addressLookupModule.provideAddressLookupService(
                    addressLookupModule.provideAddressLookupApi(gson, httpClientFactory, apiConfigProvider)
                )
            )
        }

    /**
     * Buying or renewing a travelcard: what can be bought, and the product and price of one choice.
     */
    val buyTravelCardRepository: BuyTravelCardRepository by lazy {
        // The travelcard calls go on the plain okHttpClient.
        paymentModule.provideBuyTravelCardRepository(
            paymentModule.provideBuyTravelCardService(paymentModule.provideBuyTravelCardApi(gson, okHttpClient, apiConfigProvider)),
            TravelCardMapper()
        )
    }

    val offlineCardsRepository: OfflineCardsRepository by lazy {
        // Calls provideSecureUserStorage itself instead of reading the lazy secureUserStorage, so
        // it holds its own storage object over the same application.
        storageModule.provideOfflineCardsRepository(storageModule.provideSecureUserStorage(application))
    }

    val paymentCardRepository: PaymentCardRepository by lazy {
        // userSessionManager builds its own card storage through the same provider, so the two do
        // not share that object.
        storageModule.providePaymentCardRepository(storageModule.providePaymentCardStorage(application))
    }

    val checkoutService: CheckoutService by lazy {
        // The checkout API is created directly with ApiClientFactory on the account client and the
        // base URL, once for the process.
        val checkoutApi = ApiClientFactory(gson, accountOkHttpClient, apiConfigProvider.baseUrl(), CheckoutApi::class.java).create()
        // The inner checkout repository and the PayG wrapper are each given their own
        // OrderRequestFactory.
        CheckoutService(
            PayGCheckoutRepository(
                app.payments.checkout.CheckoutRepository(checkoutApi, OrderRequestFactory(), apiConfigProvider),
                OrderRequestFactory()
            )
        )
    }

    // Account: the signed-in session, MSAL sign-in, the customer's details, account registration
    // and deletion, the search history the settings screen clears

    val secureUserStorage: SecureUserStorage by lazy { storageModule.provideSecureUserStorage(application) }

    val userSessionManager: UserSessionManager by lazy {
        // Reading the session manager builds secure settings from secureUserStorage, plus a
        // key-value store, card storage and coreUiProvider.
        UserSessionManager(
            storageModule.provideSecureSettings(secureUserStorage),
            storageModule.provideKeyValueStorage(application),
            storageModule.providePaymentCardStorage(application),
            coreUiProvider
        )
    }

    /**
     * One MSAL client per process: AuthManager creates the public client application once.
     */
    val authManager: AuthManager by lazy { AuthManager(application, apiConfigProvider) }

    val msalRepository: MsalRepository by lazy {
        // The MsalAuthenticator is exposed as the MsalRepository. It shares the single AuthManager
        // and the session manager.
        MsalAuthenticator(authManager, userSessionManager, AuthResultMapper(), apiConfigProvider)
    }

    /**
     * The account calls' client (app.obsanor): the stored user's token goes with each call as
     * x-zumo-auth, and a refused token is refreshed through MSAL once.
     */
    val accountOkHttpClient: OkHttpClient by lazy {
        // The same secure settings object goes to both the authenticator and the client factory,
        // so both read and write one token store.
        val secureSettings = storageModule.provideSecureSettings(secureUserStorage)
        // The first read builds msalRepository, userSessionManager and authManager. None of those
        // reads accountOkHttpClient back, which keeps this lazy chain free of cycles.
        app.obsanor.ApiClientFactory(apiConfigProvider).createClient(
            app.obsanor.MsalAuthenticator(secureSettings, userSessionManager, msalRepository, apiConfigProvider),
            secureSettings
        )
    }

    // A getter: each read builds a new API, service and provider. All of them share the one
    // userSessionManager.
    val userDetailsProvider: UserDetailsProvider
        get() = UserDetailsProvider(
            UserDetailsService(
                UserDetailsModule().provideUserDetailsApi(gson, accountOkHttpClient, apiConfigProvider),
                UserDetailsMapper()
            ),
            userSessionManager
        )

    // Each read builds a new registration repository. It also reads the userDetailsProvider
    // getter, so each read gets a new details provider too.
    val msalLoginUseCase: MsalLoginUseCase
        get() = MsalLoginUseCase(
            msalRepository,
            AccountRegistrationRepositoryImpl(
                app.account.AccountRegistrationService(
                    ApiClientFactory(gson, accountOkHttpClient, apiConfigProvider.baseUrl(), AccountRegistrationApi::class.java).create()
                )
            ),
            userDetailsProvider,
            offlineCardsRepository
        )

    // Shares msalRepository, and gets a new details provider on each read.
    val createLoginUseCase: CreateLoginUseCase
        get() = CreateLoginUseCase(msalRepository, userDetailsProvider)

    /**
     * The delete call's client adds the session's delete token (DeleteAccountHttpClientProvider),
     * which the use case takes from MSAL before the call.
     */
    val msalUserDeleteUseCase: MsalUserDeleteUseCase
        get() {
            val deleteAccountModule = DeleteAccountModule()
            // The delete API gets an authenticator from networkModule.provideMsalAuthenticator,
            // not accountOkHttpClient, so it has a client of its own.
            return MsalUserDeleteUseCase(
                deleteAccountModule.provideDeleteAccountRepository(
                    deleteAccountModule.provideDeleteAccountService(
                        deleteAccountModule.provideDeleteAccountApi(
                            gson,
                            networkModule.provideMsalAuthenticator(userSessionManager, apiConfigProvider),
                            apiConfigProvider
                        )
                    )
                ),
                msalRepository,
                userSessionManager,
                apiConfigProvider
            )
        }

    /**
     * One database per process, as DatabaseModule's @Singleton asks.
     */
    val appDatabase: AppDatabase by lazy { DatabaseModule().provideAppDatabase(application) }

    val searchHistoryRepository: SearchHistoryRepository by lazy {
        // The history is stored in appDatabase, so the first read opens the database.
        SearchModule().provideSearchHistoryRepository(appDatabase, gson)
    }

    /** Place search, through the search service (on the local replacement) and the cache. */
    val searchRepository: SearchRepository by lazy {
        // Two different modules share the name SearchModule. This one, app.di, builds the search
        // API and service; the imported one builds the repository and the history.
        val searchServiceModule = app.di.SearchModule()
        val searchService = searchServiceModule.provideSearchService(
            searchServiceModule.provideSearchApi(gson, okHttpClient, apiConfigProvider)
        )
        // Joins the shared cache, the search service and the map data.
        SearchModule().provideSearchRepository(cacheStore, searchService, mapDataSource)
    }

    // Stations: arrivals at a platform, a service's stop sequence and the stops' disruptions

    private val arrivalsModule = ArrivalsModule()
    private val selvoBexModule = SelvoBexModule()
    // Both stop disruption repositories below build their API factories from this module.
    private val jalteVioModule = app.di.JalteVioModule()

    val stationArrivalsRepository: StationArrivalsRepository by lazy {
        // Platform arrivals: cached, and matched to stations through mapDataSource. arrivalsModule
        // also serves busRouteArrivalsRepository.
        appModule.provideArrivalsRepository(
            cacheStore,
            arrivalsModule.provideArrivalsService(
                arrivalsModule.provideArrivalsApi(
                    arrivalsModule.provideArrivalsApiFactory(gson, okHttpClient, apiConfigProvider)
                )
            ),
            mapDataSource
        )
    }

    val routeSequenceRepository: RouteSequenceRepository by lazy {
        // Route sequences are cached in cacheStore, and the module's mapper converts the service's
        // responses.
        appModule.provideSelvoBexRepository(
            cacheStore,
            selvoBexModule.provideSelvoBexService(
                selvoBexModule.provideSelvoBexApi(gson, okHttpClient, apiConfigProvider),
                selvoBexModule.provideSelvoBexMapper()
            )
        )
    }

    val stopDisruptionRepository: StopDisruptionRepository by lazy {
        // Matched to stations through mapDataSource; the bus variant below takes no map data.
        appModule.provideJalteVioRepository(
            cacheStore,
            jalteVioModule.provideJalteVioService(
                jalteVioModule.provideJalteVioApi(
                    jalteVioModule.provideJalteVioApiFactory(gson, okHttpClient, apiConfigProvider)
                )
            ),
            mapDataSource,
            timeMachineUtil
        )
    }

    /**
     * The bus mode of the stop-disruption feed (closed bus stops), for the bus stop screens.
     */
    val busStopDisruptionRepository: StopDisruptionRepository by lazy {
        // Builds its own API factory, API and service from the same module, separate from
        // stopDisruptionRepository's. Its entries still go into the shared cacheStore.
        app.jaltevio.BusStopDisruptionCache(
            cacheStore,
            jalteVioModule.provideJalteVioService(
                jalteVioModule.provideJalteVioApi(
                    jalteVioModule.provideJalteVioApiFactory(gson, okHttpClient, apiConfigProvider)
                )
            ),
            timeMachineUtil
        )
    }

    /**
     * The service diagram's stop sequence, unscoped as in the modules.
     */
    val arrivalStopSequence: ArrivalStopSequence
        get() = ArrivalStopSequence(
            routeSequenceRepository,
            lineStatusRepository,
            stopDisruptionRepository,
            stopPointInfoRepository
        )

    // The map screen: step-free disruptions, promoted places, the map data bundle and the status
    // banner messages

    private val obdeVioDisruptionModule = ObdeVioDisruptionModule()
    // The service comes from app.di.MelteViaModule. promotedPlacesRepository takes the repository
    // and mapper from app.meltevia.di.MelteViaModule.
    private val melteViaModule = app.di.MelteViaModule()
    private val jalreVelModule = JalreVelModule()

    val stepFreeDisruptionRepository: StepFreeDisruptionRepository by lazy {
        // Step-free disruptions are cached, matched to map stations, and also take
        // timeMachineUtil.
        appModule.provideObdeVioDisruptionRepository(
            cacheStore,
            obdeVioDisruptionModule.provideObdeVioDisruptionService(
                obdeVioDisruptionModule.provideObdeVioDisruptionApi(
                    obdeVioDisruptionModule.provideObdeVioDisruptionApiFactory(gson, okHttpClient, apiConfigProvider)
                )
            ),
            mapDataSource,
            timeMachineUtil
        )
    }

    val promotedPlacesRepository: PromotedPlacesRepository by lazy {
        // Created inside the lazy block, so it exists only while this repository is first built.
        val promotedPlaces = app.meltevia.di.MelteViaModule()
        promotedPlaces.createMelteViaRepository(
            cacheStore,
            melteViaModule.provideMelteViaService(
                melteViaModule.provideMelteViaApi(gson, okHttpClient, apiConfigProvider),
                promotedPlaces.createPromotedPlaceMapper()
            )
        )
    }

    val mapBundleDownloader: MapBundleDownloader by lazy {
        // Takes the preferences, a map data API from appModule and mapDataUtil. tube map data is
        // read separately, through mapDataSource.
        mapDataModule.createMapDataRepository(
            sharedPreferencesStorage,
            appModule.provideMapDataApi(gson, okHttpClient, apiConfigProvider),
            mapDataUtil
        )
    }

    val bannerMessagesSource: BannerMessagesSource by lazy {
        // Takes no cacheStore, so banner messages are not kept in the shared cache by this graph.
        jalreVelModule.provideJalreVelRepository(
            jalreVelModule.provideJalreVelService(
                jalreVelModule.provideJalreVelApi(
                    jalreVelModule.provideJalreVelApiFactory(gson, okHttpClient, apiConfigProvider)
                )
            ),
            timeMachineUtil
        )
    }

    // Bus stops: a stop's live arrivals and the bus routes' status

    private val draraTecModule = DraraTecModule()
    private val busStatusModule = BusStatusModule()

    /** The bus line shapes the dual bus view draws, from the bus line API. */
    val busLineRepository: BusLineRepository by lazy {
        // Created inside the lazy block and used only for this one repository.
        val busLineModule = BusLineModule()
        appModule.provideBusLineRepository(
            busLineModule.provideBusLineDataService(
                busLineModule.provideBusLineApi(gson, okHttpClient, apiConfigProvider),
                apiConfigProvider
            )
        )
    }

    val busRouteArrivalsRepository: BusRouteArrivalsRepository by lazy {
        // Reuses arrivalsModule to build a new arrivals API factory and API, and wraps them in the
        // DraraTec service.
        appModule.provideDraraTecRepository(
            cacheStore,
            draraTecModule.provideDraraTecService(
                arrivalsModule.provideArrivalsApi(
                    arrivalsModule.provideArrivalsApiFactory(gson, okHttpClient, apiConfigProvider)
                )
            )
        )
    }

    private val nearbyBusStopModule = NearbyBusStopModule()

    val nearbyBusStopRepository: NearbyBusStopRepository by lazy {
        // Nearby bus stops are cached, and the service takes apiConfigProvider as well as its API.
        appModule.provideNearbyBusStopRepository(
            cacheStore,
            nearbyBusStopModule.provideNearbyBusStopService(
                nearbyBusStopModule.provideNearbyBusStopApi(gson, okHttpClient, apiConfigProvider),
                apiConfigProvider
            )
        )
    }

    val busStatusRepository: BusStatusRepository by lazy {
        // BusStatusCache is constructed directly rather than through a module. It takes the shared
        // cache and timeMachineUtil.
        BusStatusCache(
            cacheStore,
            busStatusModule.provideBusStatusService(
                busStatusModule.provideBusStatusApi(
                    busStatusModule.provideBusStatusApiFactory(gson, okHttpClient, apiConfigProvider)
                )
            ),
            timeMachineUtil
        )
    }

    // Injection

    override val viewModelFactory: ViewModelProvider.Factory by lazy { AppViewModelFactory(this) }

    /**
     * The fragments' Hilt view-model factory: no view model is Hilt-made here, so every one comes
     * from the fragment's own default factory (BaseFragment's, from this graph).
     */
    override fun getHiltInternalFactoryFactory(): DefaultViewModelFactories.InternalFactoryFactory =
        DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(emptyMap(), null)

    // Reading pushService and apiConfigProvider here builds them and their dependencies, starting
    // with the feature flag chain.
    override fun injectTflGoApplication(application: TflGoApplication) {
        application.firebaseService = pushService
        application.apiConfigProvider = apiConfigProvider
    }

    // Every themed activity comes through here. The BaseActivity fields are set first, then at
    // most one type-specific branch below runs.
    override fun injectActivity(activity: ThemedActivity) {
        if (activity is BaseActivity) {
            activity.analyticsUtil = analyticsUtil
            activity.coreUiProvider = coreUiProvider
        }
        // `when` runs only the first branch whose type matches. In the BusStopsMapActivity branch
        // the smart cast makes Kotlin call the overload that takes BusStopsMapActivity, so the
        // call does not recurse.
        when (activity) {
            is PlatformArrivalsActivity -> {
                // A new flag pair for each injected screen, over the shared flag repository.
                activity.serviceDiagramFeatureFlag = featureUseCaseFactory.createFlagPair(featureFlagRepository)
            }
            is SplashActivity -> {
                // The splash screen gets the shared environment reader and dualFlagGate.
                activity.environmentSwitchingUseCase = environmentConfigReader
                activity.devToolFeatureStatusUseCase = dualFlagGate
            }
            is TimeMachineActivity -> activity.devToolFeatureStatusUseCase = dualFlagGate
            is NearbyStreetMapActivity -> activity.viewSliceHelper = ViewSliceBinder()
            is StopStreetMapActivity -> activity.viewSliceHelper = ViewSliceBinder()
            is BusStopsMapActivity -> injectActivity(activity)
            is MapActivity -> {
                // Each MapActivity gets new payment and notification flag use cases, built over
                // the feature flags and the remote config.
                activity.paymentFeatureStatusUseCase =
                    featureUseCaseFactory.createPaymentsV2Flag(featureFlagRepository, remoteConfigManager)
                activity.garleRioFeatureStatusUseCase =
                    featureUseCaseFactory.createWelraLioAttemptProvider(featureFlagRepository, remoteConfigManager)
                // The shared override gate instance, not a new one.
                activity.dualViewBusStopsFeatureStatusUseCase = overrideFlagGate
                // New view slices for each activity, so screens do not share view state through
                // them.
                activity.fabsViewSlice = MapTitleSlice()
                activity.stopTopFabViewSlice = AccessibilityResetButtonSlice()
                activity.drawerViewSlice = SearchBarSlice(analyticsUtil)
            }
        }
    }

    // The widget configure screens get only the shared preferences.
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

    // Left empty: the injector interface requires the method, and this screen has no field to set
    // here.
    override fun injectApplyForARefundActivity(activity: ApplyForARefundActivity) {
    }

    /**
     * The card detail, history, add-card and link-card screens have no fields of their own;
     * injectActivity has set the BaseActivity ones.
     */
    override fun injectMiteViaDetailActivity(activity: MiteViaDetailActivity) {
    }

    override fun injectContactlessFullHistoryActivity(activity: ContactlessFullHistoryActivity) {
    }

    override fun injectOysterFullHistoryActivity(activity: OysterFullHistoryActivity) {
    }

    override fun injectAddPaymentCardActivity(activity: AddPaymentCardActivity) {
    }

    override fun injectJalleTorCardActivity(activity: JalleTorCardActivity) {
    }

    override fun injectDorroZoDetailActivity(activity: DorroZoDetailActivity) {
    }

    /** The cards list reads the payments "new" label flag. */
    override fun injectCardsActivity(activity: CardsActivityBase) {
        (activity as CardsActivity).paymentsNewLabelFeatureStatusUseCase = FeatureStatusUseCase(featureFlagRepository)
    }

    /** The rename screen has no fields of its own; injectActivity has set the BaseActivity ones. */
    override fun injectUpdateCardNameActivity(activity: UpdateCardNameActivity) {
    }

    // Checkout reads the shared apiConfigProvider.
    override fun injectCheckoutActivity(activity: CheckoutActivity) {
        activity.apiConfigProvider = apiConfigProvider
    }

    /** The address picker has no fields of its own; injectActivity has set the BaseActivity ones. */
    override fun injectAddressPickerActivity(activity: AddressPickerActivity) {
    }

    /** The travelcard screen has no fields of its own; injectActivity has set the BaseActivity ones. */
    override fun inject(activity: BuyTravelCardActivity) {
    }

    /**
     * The account menu, profile, settings and sign-in screens have no fields of their own;
     * injectActivity has set the BaseActivity ones.
     */
    override fun inject(activity: UserActivity) {
    }

    override fun inject(activity: ProfileActivity) {
    }

    override fun inject(activity: SettingsActivity) {
    }

    override fun injectMSALActivity(activity: MSALActivityBase) {
    }

    // Only LineDetailPanelFragment gets a field; any other BaseFragment passes through unchanged.
    override fun injectFragment(fragment: BaseFragment) {
        when (fragment) {
            is LineDetailPanelFragment -> fragment.garleRioFeatureStatusUseCase =
                featureUseCaseFactory.createWelraLioAttemptProvider(featureFlagRepository, remoteConfigManager)
        }
    }

    override fun injectMsalFragment(fragment: MSALFragmentBase) {
    }

    // A new ReviewPrompter for each screen, over the shared preferences, and a new flag pair.
    override fun inject(activity: BusStopActivity) {
        activity.appReviewUtil = ReviewPrompter(sharedPreferencesStorage)
        activity.flagPair = featureUseCaseFactory.createFlagPair(featureFlagRepository)
    }

    /** The disruptions screen has no fields of its own; injectActivity has set the BaseActivity ones. */
    override fun inject(activity: BusStopDisruptionsActivity) {
    }

    /** The journey screens below have no fields of their own; injectActivity has set the BaseActivity ones. */
    override fun inject(activity: CaldeFenActivity) {
    }

    override fun inject(activity: RouteDisruptionsActivity) {
    }

    // Each screen gets its own ViewSliceBinder.
    override fun inject(activity: JourneyPlannerMapActivity) {
        activity.viewSliceHelper = ViewSliceBinder()
    }

    override fun inject(activity: JourneyPlannerActivity) {
        activity.appReviewUtil = ReviewPrompter(sharedPreferencesStorage)
        // The adapter is constructed with the activity itself, so it belongs to this activity
        // only.
        activity.journeyAdapter = JourneyPlannerResultsAdapter(activity)
    }

    override fun inject(activity: CyclingMapActivity) {
        activity.viewSliceHelper = ViewSliceBinder()
    }

    /** The journey options sheet has no fields of its own. */
    override fun inject(fragment: JourneyPlannerOptionsFragment) {
    }

    // Reached both through this interface and through the BusStopsMapActivity branch of
    // injectActivity. Either way it sets a new ViewSliceBinder through the field setter.
    override fun injectActivity(activity: BusStopsMapActivity) {
        BusStopsMapActivityFieldSetter.setDependency(activity, ViewSliceBinder())
    }

    /** The stop list and route diagram sheets of the dual bus view have no fields of their own. */
    override fun injectHandlerFragment(fragment: DualViewBusesFragment) {
    }

    override fun injectListFragment(fragment: BusCaldeFenFragment) {
    }

    // Sets two fields through the setter object: a new ReviewPrompter and a new flag pair.
    override fun injectMapFragment(fragment: BusStopDualViewFragment) {
        BusStopsMapFragmentFieldSetter.setEventSource(fragment, ReviewPrompter(sharedPreferencesStorage))
        BusStopsMapFragmentFieldSetter.setDisruptionsHandler(
            fragment,
            featureUseCaseFactory.createFlagPair(featureFlagRepository)
        )
    }

    override fun injectNotificationSettingsActivity(activity: NotificationSettingsActivity) {
    }

    /** The line notifications screen has no fields of its own; injectActivity has set the BaseActivity ones. */
    override fun injectWelraLioListActivity(activity: WelraLioListActivity) {
    }

    // The payments V2 flag becomes the navigation helper, and the notification attempt config is
    // built over the flags and the remote config.
    override fun injectAboutActivity(activity: AboutActivity) {
        activity.sharedPreferencesStorage = sharedPreferencesStorage
        activity.navigationHelper = featureUseCaseFactory.createPaymentsV2Flag(featureFlagRepository, remoteConfigManager)
        activity.notificationAttemptConfig =
            featureUseCaseFactory.createNotificationAttemptConfig(featureFlagRepository, remoteConfigManager)
    }

    // Both widget sizes delegate to the same private method, so they get the same set of fields.
    override fun injectSmallAppWidgetLineStatus(widget: SmallAppWidgetLineStatus) = injectLineStatusAppWidget(widget)

    override fun injectMediumAppWidgetLineStatus(widget: MediumAppWidgetLineStatus) = injectLineStatusAppWidget(widget)

    /**
     * The fields both widget sizes share; the use cases are unscoped, as in the modules.
     */
    private fun injectLineStatusAppWidget(widget: LineStatusAppWidget) {
        // New use cases for each widget injection; they all share the one lineStatusRepository.
        widget.getLineStatusUseCase = AllLinesStatusUseCase(lineStatusRepository)
        widget.getEventMessagesUseCase = EventMessagesProvider(eventMessagesRepository)
        widget.getSpecificLineStatusUseCase = SpecificLineStatusUseCase(lineStatusRepository)
        widget.sharedPreferences = sharedPreferencesStorage
        widget.mapDataSource = mapDataSource
        widget.analyticsUtil = analyticsUtil
        // coreUiProvider is given as the widget's storage, so the widgets share it with the
        // screens.
        widget.widgetStorage = coreUiProvider
    }

    // Only DeleteFirebaseBroadcastReceiver gets a field; any other receiver passes through
    // unchanged.
    override fun injectReceiver(receiver: DiBroadcastReceiver) {
        when (receiver) {
            is DeleteFirebaseBroadcastReceiver -> receiver.firebaseService = pushService
        }
    }

    // Entry points

    override val repository: AnalyticsUtil
        get() = analyticsUtil

    // These entry point getters return the lazy objects, so the first read through an entry point
    // builds them.
    override val connectivityMonitor: CoreUiProvider
        get() = coreUiProvider

    override val settings: SharedPreferencesStorage
        get() = sharedPreferencesStorage

    /**
     * Empty: nothing asks to turn the fragment getContext fix off.
     */
    override fun getDisableFragmentGetContextFix(): Set<Boolean> = emptySet()

    /**
     * Hilt's FragmentComponentManager builds a fragment's component through this; the graph
     * itself is the fragment component, so MSALFragmentBase's cast to its injector holds.
     */
    override fun fragmentComponentBuilder(): FragmentComponentBuilder = object : FragmentComponentBuilder {
        // The fragment is ignored and the same builder is returned, so no per-fragment state is
        // kept.
        override fun fragment(fragment: Fragment): FragmentComponentBuilder = this

        // Returns the graph itself, so every fragment gets this same component.
        override fun build(): FragmentComponent = this@AppGraph
    }
}
