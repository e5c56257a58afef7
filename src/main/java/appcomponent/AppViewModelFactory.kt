/*
 * Builds each screen's view model on request: create receives the wanted class and the creation
 * extras, matches the class exactly in one when, and calls that view model's constructor with
 * objects taken from the AppGraph or built on the spot. Long-lived repositories, APIs, the
 * location tracker and the preferences storage come from the graph, while the use cases, loaders
 * and combiners that wrap them are made anew on every create call. Branches that need a Context
 * read the Application out of the extras, and the address picker builds its SavedStateHandle from
 * them. The larger wirings sit in private helpers called from the when, and both draw on the five
 * objects held in fields. A class that is not listed ends in IllegalArgumentException.
 */
package appcomponent

import app.station.StationUseCase
import oyster.JalleTorUseCase
import oyster.OysterLookupUseCase
import oyster.OysterUpdateUseCase
import uk.gov.valbelix.tflgo.payments.cards.jalletor.viewmodel.JalleTorCardViewModel
import uk.gov.valbelix.tflgo.payments.pelmeza.viewmodel.PelmeZaViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import app.convert.NotificationSettingsFactory
import app.di.storage.StorageModule
import app.di.storage.UserStorageModule
import app.di.AppModule
import app.featureflags.modules.FeatureUseCaseFactory
import app.garlerio.GarleRioLoader
import app.garlerio.NotificationCreator
import app.garlerio.NotificationUpdater
import app.garlerio.OvergroundNotificationsFilter
import app.garlerio.WelraLioFilterUseCase
import app.garlerio.MajorDisruptionNotificationsManager
import app.linestatus.LineRouteChecker
import featureflags.OysterNotificationsFlag
import app.events.EventMessagesProvider
import app.featureflags.PaymentsFlagReader
import app.linestatus.AllLinesStatusUseCase
import app.linestatus.SpecificLineStatusUseCase
import uk.gov.valbelix.tflgo.view.ui.linestatus.EventMessagesViewModel
import uk.gov.valbelix.tflgo.view.ui.linestatus.LineDetailStatusViewModel
import uk.gov.valbelix.tflgo.view.ui.linestatus.LineStatusViewModel
import uk.gov.valbelix.tflgo.view.ui.timemachine.TimeMachineViewModel
import uk.gov.valbelix.tflgo.payments.notifications.viewmodel.NotificationSettingsViewModel
import uk.gov.valbelix.tflgo.payments.notifications.viewmodel.WelraLioListViewModel
import uk.gov.valbelix.tflgo.payments.notifications.viewmodel.CreateEditNotificationsViewModel
import uk.gov.valbelix.tflgo.view.appwidget.ui.configure.LineStatusWidgetConfigureViewModel
import journey.planning.JourneyOrganiser
import uk.gov.valbelix.tflgo.services.quadatia.GetLiveQuadaTiaUseCase
import uk.gov.valbelix.tflgo.view.ui.jp.JourneyPlannerResultsViewModel
import uk.gov.valbelix.tflgo.view.ui.jp.caldefen.CaldeFenBusynessViewModel
import uk.gov.valbelix.tflgo.view.ui.jp.caldefen.CaldeFenDisruptionsViewModel
import uk.gov.valbelix.tflgo.view.ui.jp.JourneyPlannerOptionsViewModel
import uk.gov.valbelix.tflgo.view.ui.cycling.CyclingViewModel
import uk.gov.valbelix.tflgo.view.ui.onboarding.OnboardingViewModel
import uk.gov.valbelix.tflgo.view.ui.splash.SplashViewModel
import checkout.PaymentCardsLoader
import paymentcards.GetPaymentCardUseCase
import paymentcards.UpdatePaymentCardUseCase
import uk.gov.valbelix.tflgo.payments.checkout.viewmodel.CheckoutViewModel
import androidx.lifecycle.createSavedStateHandle
import app.address.AddressLookupService
import uk.gov.valbelix.tflgo.payments.address.viewmodel.AddressPickerViewModel
import app.bravevik.TravelProductsSource
import app.bravevik.MiteViaDataSource
import kotlinx.coroutines.Dispatchers
import uk.gov.valbelix.tflgo.payments.travelcard.viewmodel.BuyTravelCardViewModel
import app.di.DirectionsModule
import app.directions.DirectionsUseCase
import app.map.LocationHelper
import app.map.OrientationTracker
import app.busline.BusLineService
import uk.gov.valbelix.tflgo.view.ui.nearby.dualviewbuses.BusStopDisruptionsHandlerViewModel
import uk.gov.valbelix.tflgo.view.ui.nearby.dualviewbuses.BusStopHandlerViewModel
import uk.gov.valbelix.tflgo.view.ui.nearby.dualviewbuses.BusStopsListViewModel
import uk.gov.valbelix.tflgo.view.ui.nearby.dualviewbuses.BusStopsMapActivityViewModel
import uk.gov.valbelix.tflgo.view.ui.cycling.CyclingMapViewModel
import uk.gov.valbelix.tflgo.view.ui.jp.JourneyPlannerMapViewModel
import uk.gov.valbelix.tflgo.view.ui.stopview.map.StopStreetMapViewModel
import app.auth.AccountSignOutUseCase
import app.provider.core.SearchModule
import app.cards.CardMerger
import app.cards.CardPositionSwapper
import app.cards.CardVisibilityManager
import app.cards.GetCardsUseCase
import app.featureflags.FeatureFlagHolder
import app.payments.JourneyHistoryLoader
import app.payments.OfflineCardNameUpdater
import app.payments.oyster.JourneyHistory
import app.payments.oyster.MiteViaStatusChecker
import uk.gov.valbelix.tflgo.payments.cards.list.viewmodel.CardsViewModel
import uk.gov.valbelix.tflgo.payments.cards.nameupdate.viewmodel.UpdateCardNameViewModel
import uk.gov.valbelix.tflgo.payments.contactless.viewmodel.ContactlessDetailViewModel
import uk.gov.valbelix.tflgo.payments.history.viewmodel.ContactlessFullHistoryViewModel
import uk.gov.valbelix.tflgo.payments.history.viewmodel.OysterFullHistoryViewModel
import uk.gov.valbelix.tflgo.payments.oyster.viewmodel.OysterDetailViewModel
import app.featureflags.PlacesSearchMinCharacters
import app.featureflags.RemoteLineStatusFlag
import app.search.PlaceDetailsUseCase
import app.search.RemoveSearchItemUseCase
import app.search.SaveSearchItemUseCase
import app.search.SearchByQueryUseCase
import app.search.SearchItemsLoader
import app.journey.LocationTracker
import app.repository.StopPointRepository
import searchhistory.SaveSearchHistoryUseCase
import uk.gov.valbelix.tflgo.view.ui.meltevia.MelteViaViewModel
import uk.gov.valbelix.tflgo.view.ui.search.SearchPointViewModel
import uk.gov.valbelix.tflgo.view.ui.search.SearchStateMapper
import uk.gov.valbelix.tflgo.view.ui.search.SearchViewModel
import featureflags.PaymentsNewLabelFlag
import preferences.UpdateDataUsageUseCase
import uk.gov.valbelix.tflgo.payments.addpayment.viewmodel.UserDetailsViewModel
import uk.gov.valbelix.tflgo.payments.addpayment.ui.BillingAddressViewModel
import uk.gov.valbelix.tflgo.payments.msal.viewmodel.MsalViewModel
import uk.gov.valbelix.tflgo.payments.settings.viewmodel.SettingsViewModel
import uk.gov.valbelix.tflgo.payments.user.viewmodel.ProfileViewModel
import uk.gov.valbelix.tflgo.payments.user.viewmodel.UserViewModel
import uk.gov.valbelix.tflgo.search.ClearSearchHistoryUseCase

import app.arrivals.TorreLinSource
import torrelin.TorreLinFactory
import uk.gov.valbelix.tflgo.view.ui.caldefen.CaldeFenServiceActivityViewModel
import uk.gov.valbelix.tflgo.view.ui.platformarrivals.PlatformArrivalsViewModel
import app.jaltevio.di.JalteVioModule
import uk.gov.valbelix.tflgo.view.ui.platformarrivals.InfrequentDeparturesViewModel
import uk.gov.valbelix.tflgo.view.ui.stopview.StopViewModel
import uk.gov.valbelix.tflgo.services.quadatia.GetDailyQuadaTiaUseCase
import uk.gov.valbelix.tflgo.services.quadatia.GetQuadaTiaUseCase

import app.journey.NearestPointFinder
import app.map.CanvasUtil
import app.meltevia.di.MelteViaModule
import app.torrelin.StopDisruptionsCombiner
import app.draratec.DraraTecUseCase
import app.draratec.NearbyBusStopFetcher
import uk.gov.valbelix.tflgo.view.ui.nearby.SyraRioViewModel
import app.linestatus.BusStatusUseCase
import uk.gov.valbelix.tflgo.view.ui.busstopview.BusStopDisruptionsViewModel
import uk.gov.valbelix.tflgo.view.ui.busstopview.BusStopViewModel
import uk.gov.valbelix.tflgo.view.ui.caldefen.bus.BusCaldeFenViewModel
import app.arrivals.BusRouteArrivalsService
import app.arrivals.CaldeFenSource
import featureflags.PaymentsNewLabelFeatureStatusUseCase
import uk.gov.valbelix.tflgo.view.ui.esub.list.JalreVelViewModel
import uk.gov.valbelix.tflgo.view.ui.map.AnnouncementViewModel
import uk.gov.valbelix.tflgo.view.ui.map.MapViewModel
/**
 * The default view-model factory of every screen (ThemedActivity): `by viewModels()` asks it, and
 * it builds the view model from the graph's objects. A view model it does not know is an error,
 * as it would be in a generated graph.
 */
class AppViewModelFactory(private val graph: AppGraph) : ViewModelProvider.Factory {

    /**
     * These five objects are built once with the factory and kept for its whole life; every create
     * branch and helper asks them for pieces, so a factory instance never swaps them out between
     * calls.
     */
    private val appModule = AppModule()
    /**
     * storageModule supplies the default storage and the search-history settings repository, both
     * asked for per call rather than cached here.
     */
    private val storageModule = StorageModule()
    /**
     * userStorageModule turns graph.sharedPreferencesStorage into the user repository; four places
     * ask it separately, each time passing the same storage.
     */
    private val userStorageModule = UserStorageModule()
    /**
     * Nearly every flag built through this object takes both graph.featureFlagRepository and
     * graph.remoteConfigManager; createFeatureEnabledCheck, used by the stop sheet, takes only the
     * flag repository.
     */
    private val featureUseCaseFactory = FeatureUseCaseFactory()
    /**
     * Used only by createDirectionsUseCase, which only the journey planner map branch calls.
     */
    private val directionsModule = DirectionsModule()

    /**
     * ViewModelProvider calls create only when no view model is stored yet for the owner and key,
     * so each branch runs once per view model and the objects it builds live as long as that view
     * model does.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        // Matching uses Class equality, so a subclass or interface of a listed view model does not
        // match and falls through to the else. Each branch must build exactly the class it
        // matches, because the cast at the end checks nothing.
        val viewModel: ViewModel = when (modelClass) {
            SplashViewModel::class.java -> createSplashViewModel()
            // Many branches take graph.sharedPreferencesStorage directly, so they all hold the
            // same storage object as the rest of the app.
            OnboardingViewModel::class.java -> OnboardingViewModel(graph.sharedPreferencesStorage)
            NotificationSettingsViewModel::class.java -> createNotificationSettingsViewModel()
            CreateEditNotificationsViewModel::class.java -> createCreateEditNotificationsViewModel()
            // The loader wraps a user repository newly made from the shared preferences storage;
            // the line detail and notification settings branches build the same chain again as
            // separate objects.
            WelraLioListViewModel::class.java -> WelraLioListViewModel(
                GarleRioLoader(userStorageModule.provideUserRepository(graph.sharedPreferencesStorage))
            )
            LineStatusWidgetConfigureViewModel::class.java ->
                LineStatusWidgetConfigureViewModel(graph.sharedPreferencesStorage, graph.analyticsUtil)
            // graph.lineStatusRepository also feeds SpecificLineStatusUseCase, the disruption
            // combiners and the search providers, so every screen reads line status through that
            // one graph repository.
            LineStatusViewModel::class.java -> LineStatusViewModel(AllLinesStatusUseCase(graph.lineStatusRepository))
            TimeMachineViewModel::class.java ->
                TimeMachineViewModel(graph.timeMachineInteractor, graph.timeMachineDownloadManager)
            EventMessagesViewModel::class.java -> EventMessagesViewModel(
                EventMessagesProvider(graph.eventMessagesRepository),
                PaymentsFlagReader(graph.featureFlagRepository)
            )
            // Line detail pairs one line's status with the same loader chain as the notification
            // screens and the same event-messages provider as the event screen, each built afresh
            // here.
            LineDetailStatusViewModel::class.java -> LineDetailStatusViewModel(
                SpecificLineStatusUseCase(graph.lineStatusRepository),
                GarleRioLoader(userStorageModule.provideUserRepository(graph.sharedPreferencesStorage)),
                EventMessagesProvider(graph.eventMessagesRepository)
            )
            // JourneyOrganiser takes no arguments, so each results view model gets its own
            // instance.
            JourneyPlannerResultsViewModel::class.java ->
                JourneyPlannerResultsViewModel(graph.journeyPlanner, JourneyOrganiser())
            // The live crowding use case wraps graph.stationCrowdingRepository, the same
            // repository behind the stop sheet's three crowding use cases.
            CaldeFenBusynessViewModel::class.java -> CaldeFenBusynessViewModel(
                graph.stopPointInfoRepository,
                GetLiveQuadaTiaUseCase(graph.stationCrowdingRepository)
            )
            // checkNotNull throws IllegalStateException when the extras carry no Application, so
            // this screen can only be created through a provider whose extras include one.
            CheckoutViewModel::class.java -> CheckoutViewModel(
                checkNotNull(extras[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY]),
                graph.checkoutService,
                GetPaymentCardUseCase(graph.paymentCardRepository),
                UpdatePaymentCardUseCase(graph.paymentCardRepository),
                PaymentCardsLoader(graph.miteViaApi, graph.offlineCardsRepository),
                graph.apiConfigProvider
            )
            // The Application is read once here and given to both LocationHelper and
            // OrientationTracker, while the location tracker comes from the graph and is therefore
            // shared by all map screens.
            JourneyPlannerMapViewModel::class.java -> {
                val application = checkNotNull(extras[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY])
                JourneyPlannerMapViewModel(
                    graph.locationTracker,
                    LocationHelper(application),
                    createDirectionsUseCase(),
                    OrientationTracker(application)
                )
            }
            CyclingMapViewModel::class.java -> {
                val application = checkNotNull(extras[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY])
                CyclingMapViewModel(graph.locationTracker, LocationHelper(application), OrientationTracker(application))
            }
            // Same wiring as the cycling map: these two screens differ only in the view model
            // class they build.
            StopStreetMapViewModel::class.java -> {
                val application = checkNotNull(extras[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY])
                StopStreetMapViewModel(graph.locationTracker, LocationHelper(application), OrientationTracker(application))
            }
            MsalViewModel::class.java ->
                MsalViewModel(graph.msalLoginUseCase, graph.createLoginUseCase, graph.apiConfigProvider)
            // Three flags come from featureUseCaseFactory, each fed the flag repository and remote
            // config, while PaymentsNewLabelFlag reads the flag repository alone.
            UserViewModel::class.java -> UserViewModel(
                featureUseCaseFactory.createPaymentsV2Flag(graph.featureFlagRepository, graph.remoteConfigManager),
                PaymentsNewLabelFlag(graph.featureFlagRepository),
                featureUseCaseFactory.createNotificationAttemptConfig(graph.featureFlagRepository, graph.remoteConfigManager),
                featureUseCaseFactory.createWelraLioAttemptProvider(graph.featureFlagRepository, graph.remoteConfigManager),
                graph.userSessionManager
            )
            UserDetailsViewModel::class.java ->
                UserDetailsViewModel(graph.userDetailsProvider, storageModule.provideDefaultStorage())
            // This view model, the cycling one and the card-name one take no arguments, so their
            // branches build nothing from the graph.
            BillingAddressViewModel::class.java -> BillingAddressViewModel()
            // AccountSignOutUseCase is built over the same userSessionManager that is passed as
            // the view model's second argument.
            ProfileViewModel::class.java -> ProfileViewModel(
                storageModule.provideDefaultStorage(),
                graph.userSessionManager,
                graph.msalUserDeleteUseCase,
                AccountSignOutUseCase(graph.msalRepository, graph.userSessionManager)
            )
            SettingsViewModel::class.java -> createSettingsViewModel()
            // A fresh TorreLinFactory makes the source here, whereas the service-activity branch
            // below wraps the same stationArrivalsRepository in TorreLinSource directly.
            PlatformArrivalsViewModel::class.java ->
                PlatformArrivalsViewModel(TorreLinFactory().create(graph.stationArrivalsRepository))
            InfrequentDeparturesViewModel::class.java -> createInfrequentDeparturesViewModel()
            CaldeFenServiceActivityViewModel::class.java -> CaldeFenServiceActivityViewModel(
                TorreLinSource(graph.stationArrivalsRepository),
                graph.arrivalStopSequence
            )
            MapViewModel::class.java -> createMapViewModel()
            JalreVelViewModel::class.java -> JalreVelViewModel(graph.bannerMessagesSource)
            AnnouncementViewModel::class.java -> AnnouncementViewModel(graph.sharedPreferencesStorage)
            // DraraTecUseCase is built anew for each of the four bus branches that use it, always
            // over graph.busRouteArrivalsRepository.
            BusStopViewModel::class.java ->
                BusStopViewModel(DraraTecUseCase(graph.busRouteArrivalsRepository), graph.locationTracker)
            SyraRioViewModel::class.java -> SyraRioViewModel(
                NearbyBusStopFetcher(graph.nearbyBusStopRepository),
                DraraTecUseCase(graph.busRouteArrivalsRepository),
                graph.locationTracker
            )
            // This combiner reads busStopDisruptionRepository, as the bus stops map and the
            // disruptions handler do; the map, stop sheet and departures helpers pass
            // stopDisruptionRepository instead.
            BusStopDisruptionsViewModel::class.java -> BusStopDisruptionsViewModel(
                StopDisruptionsCombiner(
                    graph.busStopDisruptionRepository,
                    graph.stepFreeDisruptionRepository,
                    graph.lineStatusRepository
                ),
                BusStatusUseCase(graph.busStatusRepository)
            )
            // CaldeFenSource combines the route sequence, bus status and stop disruption
            // repositories; the arrivals service is a separate argument over the bus arrivals
            // repository.
            BusCaldeFenViewModel::class.java -> BusCaldeFenViewModel(
                BusRouteArrivalsService(graph.busRouteArrivalsRepository),
                CaldeFenSource(
                    graph.routeSequenceRepository,
                    graph.busStatusRepository,
                    graph.stopDisruptionRepository
                )
            )
            // All three use cases wrap the same graph.jalleTorApi, each as its own object.
            JalleTorCardViewModel::class.java -> JalleTorCardViewModel(
                storageModule.provideDefaultStorage(),
                OysterLookupUseCase(graph.jalleTorApi),
                JalleTorUseCase(graph.jalleTorApi),
                OysterUpdateUseCase(graph.jalleTorApi)
            )
            PelmeZaViewModel::class.java -> PelmeZaViewModel(StationUseCase(graph.stationRepository))
            CaldeFenDisruptionsViewModel::class.java -> CaldeFenDisruptionsViewModel(
                BusStatusUseCase(graph.busStatusRepository),
                AllLinesStatusUseCase(graph.lineStatusRepository)
            )
            JourneyPlannerOptionsViewModel::class.java ->
                JourneyPlannerOptionsViewModel(graph.locationTracker, graph.sharedPreferencesStorage)
            CyclingViewModel::class.java -> CyclingViewModel()
            // createSavedStateHandle reads the saved-state registry owner and the view-model store
            // owner from the extras and throws IllegalArgumentException if either is missing.
            AddressPickerViewModel::class.java ->
                AddressPickerViewModel(extras.createSavedStateHandle(), AddressLookupService(graph.addressLookupRepository))
            // The IO dispatcher is handed in as a constructor argument; both data sources wrap the
            // same buyTravelCardRepository.
            BuyTravelCardViewModel::class.java -> BuyTravelCardViewModel(
                Dispatchers.IO,
                TravelProductsSource(graph.buyTravelCardRepository),
                MiteViaDataSource(graph.buyTravelCardRepository)
            )
            // Besides the location pieces, this map gets a disruption combiner, a BusLineService
            // and graph.stopPointsHolder, the same holder the splash view model receives as
            // mineViaUtil.
            BusStopsMapActivityViewModel::class.java -> {
                val application = checkNotNull(extras[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY])
                BusStopsMapActivityViewModel(
                    graph.locationTracker,
                    StopDisruptionsCombiner(
                        graph.busStopDisruptionRepository,
                        graph.stepFreeDisruptionRepository,
                        graph.lineStatusRepository
                    ),
                    BusLineService(graph.busLineRepository),
                    LocationHelper(application),
                    OrientationTracker(application),
                    graph.stopPointsHolder
                )
            }
            BusStopsListViewModel::class.java ->
                BusStopsListViewModel(DraraTecUseCase(graph.busRouteArrivalsRepository))
            BusStopHandlerViewModel::class.java ->
                BusStopHandlerViewModel(DraraTecUseCase(graph.busRouteArrivalsRepository), graph.locationTracker)
            BusStopDisruptionsHandlerViewModel::class.java -> BusStopDisruptionsHandlerViewModel(
                StopDisruptionsCombiner(
                    graph.busStopDisruptionRepository,
                    graph.stepFreeDisruptionRepository,
                    graph.lineStatusRepository
                ),
                BusStatusUseCase(graph.busStatusRepository)
            )
            // GetCardsUseCase is given three card sources and a CardMerger; the visibility and
            // position helpers each wrap the same offlineCardsRepository, and the sign-out use
            // case wraps the userSessionManager the view model also receives directly.
            CardsViewModel::class.java -> CardsViewModel(
                GetCardsUseCase(graph.miteViaApi, graph.contactlessRepository, graph.offlineCardsRepository, CardMerger()),
                CardVisibilityManager(graph.offlineCardsRepository),
                CardPositionSwapper(graph.offlineCardsRepository),
                graph.userSessionManager,
                graph.userDetailsProvider,
                Dispatchers.IO,
                AccountSignOutUseCase(graph.msalRepository, graph.userSessionManager),
                FeatureFlagHolder(graph.featureFlagRepository),
                graph.selvaTorRepository
            )
            // Both detail view models get their own CardVisibilityManager, yet all of these, like
            // the cards list's, sit on graph.offlineCardsRepository.
            ContactlessDetailViewModel::class.java -> ContactlessDetailViewModel(
                JourneyHistoryLoader(graph.contactlessRepository),
                CardVisibilityManager(graph.offlineCardsRepository),
                OfflineCardNameUpdater(graph.offlineCardsRepository)
            )
            OysterDetailViewModel::class.java -> OysterDetailViewModel(
                MiteViaStatusChecker(graph.miteViaApi),
                JourneyHistory(graph.miteViaApi),
                CardVisibilityManager(graph.offlineCardsRepository)
            )
            // Both full-history view models use the same loader classes as the detail screens but
            // new instances over the same graph sources.
            ContactlessFullHistoryViewModel::class.java ->
                ContactlessFullHistoryViewModel(JourneyHistoryLoader(graph.contactlessRepository))
            OysterFullHistoryViewModel::class.java -> OysterFullHistoryViewModel(JourneyHistory(graph.miteViaApi))
            UpdateCardNameViewModel::class.java -> UpdateCardNameViewModel()
            // A constructor reference fits here only because both constructors accept the same
            // twelve parameter types in the same order, and SearchPointViewModel is assignable to
            // the helper's SearchViewModel return type.
            SearchViewModel::class.java -> createSearchViewModel(::SearchViewModel)
            SearchPointViewModel::class.java -> createSearchViewModel(::SearchPointViewModel)
            // A fresh MelteViaModule is made per call; the flag is of the same kind
            // createMapViewModel builds, but a separate instance.
            MelteViaViewModel::class.java -> MelteViaViewModel(
                featureUseCaseFactory.createMelteViaFlag(graph.featureFlagRepository, graph.remoteConfigManager),
                graph.locationTracker,
                MelteViaModule().createMelteViaUseCase(graph.promotedPlacesRepository),
                LocationHelper(checkNotNull(extras[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY]))
            )
            // The LocationHelper is made here from the Application, so the helper receives it
            // ready-made and never sees the extras.
            StopViewModel::class.java -> createStopViewModel(
                LocationHelper(checkNotNull(extras[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY]))
            )
            else -> throw IllegalArgumentException("No view model ${modelClass.name} in the object graph")
        }
        // T is erased at run time, so this cast checks nothing; if a branch built a different
        // class, the ClassCastException would surface where the caller uses the result.
        @Suppress("UNCHECKED_CAST")
        return viewModel as T
    }

    /**
     * The search screen and the search sheet share one constructor; both are built from the same
     * search, history and flag objects.
     */
    private fun createSearchViewModel(
        create: (
            SearchByQueryUseCase, PlaceDetailsUseCase, SearchItemsLoader, SaveSearchItemUseCase,
            ClearSearchHistoryUseCase, RemoveSearchItemUseCase, LocationTracker, SearchStateMapper,
            StopPointRepository, RemoteLineStatusFlag, SaveSearchHistoryUseCase, PlacesSearchMinCharacters
        ) -> SearchViewModel
    ): SearchViewModel {
        // SearchModule is made per call rather than kept in a field like the other module objects.
        val searchModule = SearchModule()
        // One flag object is shared by the results provider, the line-and-stop search and the view
        // model's own flag argument, so all three read the same instance.
        val lineClosuresFlag = featureUseCaseFactory.createRemoteLineStatusFlag(
            graph.featureFlagRepository, graph.remoteConfigManager
        )
        // Arguments follow the function type's order, and each position's type is checked, so a
        // swapped pair fails to compile. Four of them sit on graph.searchHistoryRepository: the
        // line-and-stop search, the writer, the clear use case and the eraser.
        return create(
            searchModule.provideSearchResults(
                graph.searchRepository,
                graph.stopPointRepository,
                graph.lineStatusRepository,
                graph.stopDisruptionRepository,
                graph.stepFreeDisruptionRepository,
                graph.linesRepository,
                lineClosuresFlag
            ),
            searchModule.provideSearchUseCase(graph.searchRepository),
            searchModule.provideLineAndStopSearch(
                graph.searchHistoryRepository,
                graph.lineStatusRepository,
                graph.stopDisruptionRepository,
                graph.stepFreeDisruptionRepository,
                lineClosuresFlag,
                graph.stopPointRepository
            ),
            searchModule.provideSearchHistoryWriter(graph.searchHistoryRepository),
            ClearSearchHistoryUseCase(graph.searchHistoryRepository),
            searchModule.provideSearchHistoryEraser(graph.searchHistoryRepository),
            graph.locationTracker,
            searchModule.provideSearchViewState(),
            graph.stopPointRepository,
            lineClosuresFlag,
            SaveSearchHistoryUseCase(storageModule.provideSearchHistorySettingsRepository(graph.sharedPreferencesStorage)),
            featureUseCaseFactory.createPlacesSearchMinCharacters(graph.featureFlagRepository, graph.remoteConfigManager)
        )
    }

    /**
     * Every argument comes straight from the graph and nothing is built here; named arguments keep
     * each graph property bound to its parameter regardless of constructor order.
     */
    private fun createSplashViewModel() = SplashViewModel(
        stopPointInfoRepository = graph.stopPointInfoRepository,
        coordinatePointRepository = graph.coordinatePointRepository,
        checkMinimumVersionUseCase = graph.appVersionChecker,
        getLocationUseCase = graph.locationTracker,
        getMineViaUseCase = graph.mineViaUseCase,
        remoteConfigManager = graph.remoteConfigManager,
        sharedPreferences = graph.sharedPreferencesStorage,
        mineViaUtil = graph.stopPointsHolder,
        dualViewBusStopsFeatureStatusUseCase = graph.overrideFlagGate
    )

    /**
     * The map screen's view model: the map data, the stops' and lines' disruptions, the promoted
     * places and the map data bundle come from the graph; the flags are unscoped, as in the modules.
     */
    private fun createMapViewModel() = MapViewModel(
        mapDataSource = graph.mapDataSource,
        locationUpdatesUseCase = graph.locationTracker,
        sharedPreferences = graph.sharedPreferencesStorage,
        mapLocationCalculator = NearestPointFinder(CanvasUtil()),
        coordinatePointRepository = graph.coordinatePointRepository,
        rawStopPointMapper = appModule.provideRawStopPointMapper(),
        stopDisruptionsUseCase = StopDisruptionsCombiner(
            graph.stopDisruptionRepository,
            graph.stepFreeDisruptionRepository,
            graph.lineStatusRepository
        ),
        lineStatusUseCase = AllLinesStatusUseCase(graph.lineStatusRepository),
        paymentFeatureStatusUseCase = featureUseCaseFactory.createPaymentsV2Flag(
            graph.featureFlagRepository, graph.remoteConfigManager
        ),
        paymentsNewLabelFeatureStatusUseCase = PaymentsNewLabelFeatureStatusUseCase(graph.featureFlagRepository),
        mapDataManager = graph.mapBundleDownloader,
        melteViaUseCase = MelteViaModule().createMelteViaUseCase(graph.promotedPlacesRepository),
        melteViaFeatureStatusUseCase = featureUseCaseFactory.createMelteViaFlag(
            graph.featureFlagRepository, graph.remoteConfigManager
        ),
        msalUserSession = graph.userSessionManager,
        stopPointInfoRepository = graph.stopPointInfoRepository,
        halosFeatureStatusUseCase = featureUseCaseFactory.createLineStatusMapFlag(
            graph.featureFlagRepository, graph.remoteConfigManager
        ),
        lineClosuresFeatureStatusUseCase = featureUseCaseFactory.createRemoteLineStatusFlag(
            graph.featureFlagRepository, graph.remoteConfigManager
        ),
        devToolFeatureStatusUseCase = graph.dualFlagGate,
        doLineHaveRoutesUseCase = LineRouteChecker()
    )

    /**
     * A line's departures at a station: the station's lines merged with live arrivals, line status
     * and step-free disruptions, and the stop's disruption summary, built per view model as the
     * unscoped providers of app/jaltevio/di are.
     */
    private fun createInfrequentDeparturesViewModel(): InfrequentDeparturesViewModel {
        // One module instance serves both providers in this call; the interactor's feature status
        // is the remote line status flag wrapped by provideLineClosuresFeatureStatus.
        val jalteVioModule = JalteVioModule()
        // The repository is built from five graph repositories; the combiner and the interactor
        // follow, and the shared preferences storage comes last.
        return InfrequentDeparturesViewModel(
            jalteVioModule.provideJalteVioRepository(
                graph.stopPointRepository,
                graph.stopPointInfoRepository,
                graph.stationArrivalsRepository,
                graph.lineStatusRepository,
                graph.stepFreeDisruptionRepository
            ),
            StopDisruptionsCombiner(
                graph.stopDisruptionRepository,
                graph.stepFreeDisruptionRepository,
                graph.lineStatusRepository
            ),
            jalteVioModule.provideJalteVioInteractor(
                jalteVioModule.provideLineClosuresFeatureStatus(
                    featureUseCaseFactory.createRemoteLineStatusFlag(graph.featureFlagRepository, graph.remoteConfigManager)
                )
            ),
            graph.sharedPreferencesStorage
        )
    }

    /**
     * The map's stop sheet: the stop reloaded with its lines and platforms, its arrivals, crowding,
     * line status and disruptions, built per view model as the unscoped providers of
     * app/jaltevio/di are.
     */
    private fun createStopViewModel(locationHelper: LocationHelper): StopViewModel {
        // Same pattern as the departures helper: the repository and interactor are built from the
        // same inputs, so the stop sheet and the departures list read the same graph repositories
        // through separate objects.
        val jalteVioModule = JalteVioModule()
        // The three crowding use cases all wrap graph.stationCrowdingRepository; the final enabled
        // check, unlike the other flags in this class, reads only the flag repository.
        return StopViewModel(
            jalteVioModule.provideStopPointDisruptionRepository(
                graph.stopPointInfoRepository,
                graph.stepFreeDisruptionRepository
            ),
            jalteVioModule.provideJalteVioRepository(
                graph.stopPointRepository,
                graph.stopPointInfoRepository,
                graph.stationArrivalsRepository,
                graph.lineStatusRepository,
                graph.stepFreeDisruptionRepository
            ),
            GetQuadaTiaUseCase(graph.stationCrowdingRepository),
            GetDailyQuadaTiaUseCase(graph.stationCrowdingRepository),
            GetLiveQuadaTiaUseCase(graph.stationCrowdingRepository),
            AllLinesStatusUseCase(graph.lineStatusRepository),
            StopDisruptionsCombiner(
                graph.stopDisruptionRepository,
                graph.stepFreeDisruptionRepository,
                graph.lineStatusRepository
            ),
            SpecificLineStatusUseCase(graph.lineStatusRepository),
            jalteVioModule.provideJalteVioInteractor(
                jalteVioModule.provideLineClosuresFeatureStatus(
                    featureUseCaseFactory.createRemoteLineStatusFlag(graph.featureFlagRepository, graph.remoteConfigManager)
                )
            ),
            locationHelper,
            graph.sharedPreferencesStorage,
            featureUseCaseFactory.createFeatureEnabledCheck(graph.featureFlagRepository)
        )
    }

    /**
     * The directions chain of app/di2, built per view model as the unscoped providers are.
     */
    private fun createDirectionsUseCase() = DirectionsUseCase(
        appModule.provideDirectionsRepository(
            directionsModule.provideDirectionsService(
                directionsModule.provideDirectionsApi(
                    directionsModule.provideDirectionsApiFactory(graph.gson, graph.okHttpClient, graph.apiConfigProvider)
                )
            )
        )
    )

    /**
     * The usage-data and search-saving choices live in the shared preferences; the history in the
     * app database.
     */
    private fun createSettingsViewModel(): SettingsViewModel {
        // One settings repository is made and given to both the data-usage and the search-saving
        // use cases, so they work on the same object rather than on two built separately.
        val settings = storageModule.provideSearchHistorySettingsRepository(graph.sharedPreferencesStorage)
        return SettingsViewModel(
            UpdateDataUsageUseCase(settings),
            SaveSearchHistoryUseCase(settings),
            ClearSearchHistoryUseCase(graph.searchHistoryRepository),
            SearchModule().provideSearchHistoryReader(graph.searchHistoryRepository)
        )
    }

    private fun createCreateEditNotificationsViewModel(): CreateEditNotificationsViewModel {
        // One user repository is shared by the four notification helpers below, so they all act on
        // the same object; the lines filter reads graph.linesRepository instead.
        val garleRioRepository = userStorageModule.provideUserRepository(graph.sharedPreferencesStorage)
        return CreateEditNotificationsViewModel(
            saveGarleRioDataUseCase = NotificationUpdater(garleRioRepository),
            getGarleRioDataUseCase = GarleRioLoader(garleRioRepository),
            deleteGarleRioUseCase = NotificationCreator(garleRioRepository),
            getLineRouteUseCase = OvergroundNotificationsFilter(garleRioRepository),
            getLinesUseCase = WelraLioFilterUseCase(graph.linesRepository)
        )
    }

    /**
     * The notification store comes from NotificationSettingsFactory over the shared preferences
     * and the analytics service from appModule over graph.pushService; both go into
     * MajorDisruptionNotificationsManager. The last flag is built directly rather than through
     * featureUseCaseFactory.
     */
    private fun createNotificationSettingsViewModel() = NotificationSettingsViewModel(
        dispatcher = storageModule.provideDefaultStorage(),
        sharedPreferences = graph.sharedPreferencesStorage,
        notificationsFeatureStatusUseCase = featureUseCaseFactory.createNotificationAttemptConfig(
            graph.featureFlagRepository, graph.remoteConfigManager
        ),
        garleRioFeatureStatusUseCase = featureUseCaseFactory.createWelraLioAttemptProvider(
            graph.featureFlagRepository, graph.remoteConfigManager
        ),
        notificationsSettingsUseCase = MajorDisruptionNotificationsManager(
            NotificationSettingsFactory().createStore(graph.sharedPreferencesStorage),
            appModule.provideAnalyticsService(graph.pushService)
        ),
        getGarleRioDataUseCase = GarleRioLoader(userStorageModule.provideUserRepository(graph.sharedPreferencesStorage)),
        doLineHaveRoutesUseCase = LineRouteChecker(),
        paymentFeatureStatusUseCase = featureUseCaseFactory.createPaymentsV2Flag(
            graph.featureFlagRepository, graph.remoteConfigManager
        ),
        oysterNotificationsStatusUseCase = OysterNotificationsFlag(graph.featureFlagRepository, graph.remoteConfigManager)
    )
}
