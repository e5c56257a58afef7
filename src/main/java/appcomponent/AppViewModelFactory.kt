package appcomponent

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import app.di.storage.StorageModule
import app.di.storage.UserStorageModule
import app.di2.AppModule
import app.featureflags.modules.FeatureUseCaseFactory
import app.garlerio.GarleRioLoader
import app.garlerio.MajorDisruptionNotificationsManager
import app.linestatus3.LineRouteChecker
import featureflags.OysterNotificationsFlag
import app.events2.EventMessagesProvider
import app.featureflags.PaymentsFlagReader
import app.linestatus3.AllLinesStatusUseCase
import app.linestatus3.SpecificLineStatusUseCase
import uk.gov.valbelix.tflgo.view.ui.linestatus.EventMessagesViewModel
import uk.gov.valbelix.tflgo.view.ui.linestatus.LineDetailStatusViewModel
import uk.gov.valbelix.tflgo.view.ui.linestatus.LineStatusViewModel
import uk.gov.valbelix.tflgo.payments.notifications.viewmodel.NotificationSettingsViewModel
import uk.gov.valbelix.tflgo.view.appwidget.ui.configure.LineStatusWidgetConfigureViewModel
import journey.planning.JourneyOrganiser
import uk.gov.valbelix.tflgo.services.quadatia.GetLiveQuadaTiaUseCase
import uk.gov.valbelix.tflgo.view.ui.jp.JourneyPlannerResultsViewModel
import uk.gov.valbelix.tflgo.view.ui.jp.caldefen.CaldeFenBusynessViewModel
import uk.gov.valbelix.tflgo.view.ui.onboarding.OnboardingViewModel
import uk.gov.valbelix.tflgo.view.ui.splash.SplashViewModel
import checkout2.PaymentCardsLoader
import paymentcards.GetPaymentCardUseCase
import paymentcards.UpdatePaymentCardUseCase
import uk.gov.valbelix.tflgo.payments.checkout.viewmodel.CheckoutViewModel
import app.di2.DirectionsModule
import app.directions2.DirectionsUseCase
import app.map3.LocationHelper
import app.map3.OrientationTracker
import uk.gov.valbelix.tflgo.view.ui.cycling.CyclingMapViewModel
import uk.gov.valbelix.tflgo.view.ui.jp.JourneyPlannerMapViewModel
import uk.gov.valbelix.tflgo.view.ui.stopview.map.StopStreetMapViewModel

/**
 * The default view-model factory of every screen (ThemedActivity): `by viewModels()` asks it, and
 * it builds the view model from the graph's objects. A view model it does not know is an error,
 * as it would be in a generated graph.
 */
class AppViewModelFactory(private val graph: AppGraph) : ViewModelProvider.Factory {

    private val appModule = AppModule()
    private val storageModule = StorageModule()
    private val userStorageModule = UserStorageModule()
    private val featureUseCaseFactory = FeatureUseCaseFactory()
    private val directionsModule = DirectionsModule()

    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        val viewModel: ViewModel = when (modelClass) {
            SplashViewModel::class.java -> createSplashViewModel()
            OnboardingViewModel::class.java -> OnboardingViewModel(graph.sharedPreferencesStorage)
            NotificationSettingsViewModel::class.java -> createNotificationSettingsViewModel()
            LineStatusWidgetConfigureViewModel::class.java ->
                LineStatusWidgetConfigureViewModel(graph.sharedPreferencesStorage, graph.analyticsUtil)
            LineStatusViewModel::class.java -> LineStatusViewModel(AllLinesStatusUseCase(graph.lineStatusRepository))
            EventMessagesViewModel::class.java -> EventMessagesViewModel(
                EventMessagesProvider(graph.eventMessagesRepository),
                PaymentsFlagReader(graph.featureFlagRepository)
            )
            LineDetailStatusViewModel::class.java -> LineDetailStatusViewModel(
                SpecificLineStatusUseCase(graph.lineStatusRepository),
                GarleRioLoader(userStorageModule.provideUserRepository(graph.sharedPreferencesStorage)),
                EventMessagesProvider(graph.eventMessagesRepository)
            )
            JourneyPlannerResultsViewModel::class.java ->
                JourneyPlannerResultsViewModel(graph.journeyPlanner, JourneyOrganiser())
            CaldeFenBusynessViewModel::class.java -> CaldeFenBusynessViewModel(
                graph.stopPointInfoRepository,
                GetLiveQuadaTiaUseCase(graph.stationCrowdingRepository)
            )
            CheckoutViewModel::class.java -> CheckoutViewModel(
                checkNotNull(extras[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY]),
                graph.checkoutService,
                GetPaymentCardUseCase(graph.paymentCardRepository),
                UpdatePaymentCardUseCase(graph.paymentCardRepository),
                PaymentCardsLoader(graph.miteViaApi, graph.offlineCardsRepository),
                graph.apiConfigProvider
            )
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
            StopStreetMapViewModel::class.java -> {
                val application = checkNotNull(extras[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY])
                StopStreetMapViewModel(graph.locationTracker, LocationHelper(application), OrientationTracker(application))
            }
            else -> throw IllegalArgumentException("No view model ${modelClass.name} in the object graph")
        }
        @Suppress("UNCHECKED_CAST")
        return viewModel as T
    }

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
            storageModule.provideNotificationRepository(graph.sharedPreferencesStorage),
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
