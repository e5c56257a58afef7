/*
 * Runs a Compose screen for buying a new travel card or renewing one, from an intent extra that
 * picks the mode. onCreate reads the bundle, sets the content and then asks the view model for a
 * description (new card) or hands it the renewal details. SetUpView keeps the UI state in saveable
 * holders and reads the view model's formState, state and errors LiveData. It passes everything to
 * BuyTravelCardNavHost, which reports which zone end is being edited through onPendingStepChange.
 * A received product opens checkout through resultLauncher, and an OK result from checkout closes
 * this activity.
 */
package uk.gov.valbelix.tflgo.payments.travelcard.ui

import app.alerts.AlertDialogs.showErrorDialog
import app.analytics.event.TravelCardSummaryEvent
import android.app.Activity
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.rememberTopAppBarState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Observer
import androidx.navigation.NavHostController
import androidx.navigation.compose.ComposeNavigator
import androidx.navigation.compose.rememberNavController
import bottomsheet.ButtonIcon
import bottomsheet.CollapsingTopAppBar
import app.resources.StringRes
import navigation.AnimIds
import app.navigation.DrawableIds
import app.navigation.Navigator
import app.navigation.ResourceIds
import app.navigation.StringIds
import theme.AppTheme
import travelcard.ZoneEnd
import uk.gov.valbelix.tflgo.payments.travelcard.model.BuyTravelCardBundle
import uk.gov.valbelix.tflgo.payments.travelcard.model.BuyTravelCardDescription
import uk.gov.valbelix.tflgo.payments.travelcard.viewmodel.BuyTravelCardViewModel
import bottomsheet.AppBarAction
import bottomsheet.BannerColor
import bottomsheet.CardTypeLabel
import bottomsheet.ScaffoldParams
class BuyTravelCardActivity : BuyTravelCardActivityInjectionBase() {

    /**
     * Zone end awaiting a picked value, set only through the nav host's onPendingStepChange
     * callback; while null, values from viewModel.errors are ignored, and as a plain field it is
     * not kept when the activity is recreated.
     */
    private var pendingStep: ZoneEnd? = null

    private lateinit var buyTravelCardBundle: BuyTravelCardBundle

    /**
     * Holds a ZoneListDialogFragment despite its name; a new one is made on each onCreate and
     * handed to the nav host as zoneListDialog.
     */
    private var appTheme: ZoneListDialogFragment? = null

    private val viewModel: BuyTravelCardViewModel by viewModels()

    /**
     * Registered as a property initializer so registration happens before the activity starts; any
     * result other than RESULT_OK leaves the user on this screen.
     */
    private val resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            finish()
        }
    }

    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // From API 33 (TIRAMISU) the typed overload is used; older versions use the untyped call
        // with a safe cast, so a wrong type yields null there.
        val serializableExtra = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra("EXTRA_BUY_TRAVEL_CARD_DETAILS", BuyTravelCardBundle::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getSerializableExtra("EXTRA_BUY_TRAVEL_CARD_DETAILS") as? BuyTravelCardBundle
        }
        // Precondition: the intent must carry this extra as a BuyTravelCardBundle, otherwise this
        // cast throws and onCreate fails.
        buyTravelCardBundle = serializableExtra as BuyTravelCardBundle

        appTheme = ZoneListDialogFragment.create()
        setContent {
            AppTheme {
                SetUpView()
            }
        }

        // Runs on every onCreate, including after rotation, so the description load or renewal
        // detail is sent to the view model again.
        when (buyTravelCardBundle) {
            is BuyTravelCardBundle.BuyNewTravelCard -> viewModel.loadDescription()
            is BuyTravelCardBundle.RenewNewTravelCard -> (buyTravelCardBundle as? BuyTravelCardBundle.RenewNewTravelCard)?.let {
                viewModel.applyTravelCardDetail(
                    it.renewTravelCardDetails
                )
            }

        }
    }

    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    private fun SetUpView() {
        // Saveable holders survive configuration changes; the nav host reads and writes them, for
        // example setting this flag to show the back action.
        val shouldShowBackButton = rememberSaveable {
            mutableStateOf(false)
        }

        val dialog = rememberSaveable {
            mutableStateOf(false)
        }
        val alertTitle = rememberSaveable {
            mutableStateOf(getString(StringRes.defaultAlertTitle))
        }
        val alertMessage = rememberSaveable {
            mutableStateOf(getString(ResourceIds.defaultAlertMessage))
        }

        val loadingState = rememberSaveable {
            mutableStateOf(false)
        }

        val fromZoneExpandedState = rememberSaveable {
            mutableStateOf(false)
        }

        val subTitle = rememberSaveable {
            mutableStateOf("")
        }

        val heading = rememberSaveable {
            mutableStateOf("")
        }

        val productRetrieved = rememberSaveable {
            mutableStateOf(false)
        }

        val startZone = rememberSaveable {
            mutableStateOf("")
        }

        val endZone = rememberSaveable {
            mutableStateOf("")
        }

        val isContinueEnabled = rememberSaveable {
            mutableStateOf(false)
        }

        // Plain remember, so this is lost on recreation and filled again only when
        // OnDescriptionReceived is read from the state LiveData.
        val journeyCalculationResponse = remember {
            mutableStateOf<BuyTravelCardDescription.Success?>(null)
        }

        val coroutineScope = rememberCoroutineScope()

        val navController = rememberAnimatedNavController()

        val stateValue = rememberSaveable {
            mutableStateOf(BuyTravelCardViewModel.BuyTravelCardDetails())
        }

        // Overwritten on every recomposition from formState, falling back to a default
        // BuyTravelCardDetails while the LiveData has no value, so the saved value never outlives
        // the view model's.
        stateValue.value =
            viewModel.formState.observeAsState().value ?: BuyTravelCardViewModel.BuyTravelCardDetails()

        // A station picked in the search screen goes to the zone that was being edited
        DisposableEffect(Unit) {
            // The observer gets each value the LiveData is given once, even the same zone picked
            // again for the other end, and recomposition does not apply it again.
            val observer = Observer<String> { error ->
                when (pendingStep) {
                    // From sets the start zone and flags fromZoneExpandedState; To sets the end
                    // zone and flags productRetrieved.
                    ZoneEnd.From -> {
                        viewModel.updateStartZone(error)
                        fromZoneExpandedState.value = true
                    }
                    ZoneEnd.To -> {
                        viewModel.updateEndZone(error)
                        productRetrieved.value = true
                    }
                    else -> { }
                }
            }
            // Tied to the activity lifecycle and also removed on dispose, so leaving composition
            // stops delivery even while the activity lives.
            viewModel.errors.observe(this@BuyTravelCardActivity, observer)
            onDispose { viewModel.errors.removeObserver(observer) }
        }

        // Reset on each recomposition, then set true only while the current state is IsLoading;
        // any other state leaves it false.
        loadingState.value = false

        val viewState = viewModel.state.observeAsState()

        // Checkout and the error dialogs are keyed on the posted Resource and taken from it once,
        // so a repeated state acts again but recomposition or recreation does not.
        val resource = viewState.value
        // The branch is chosen from data without consuming it, so the UI matches the latest state
        // on every recomposition, while the effects below consume it once.
        when (val data = resource?.data) {
            is BuyTravelCardViewModel.ViewState.IsLoading -> {
                loadingState.value = true
            }
            is BuyTravelCardViewModel.ViewState.OnProductInformationReceived -> {
                LaunchedEffect(resource) {
                    // A state already handled, such as one delivered again to a recreated
                    // activity, returns here without opening checkout again.
                    resource?.getContentIfNotHandled() ?: return@LaunchedEffect
                    // The price is logged as its string form.
                    trackEvent(TravelCardSummaryEvent(data.price.toString()))
                    // Launched through resultLauncher so an OK result from checkout finishes this
                    // screen as well.
                    Navigator.openTravelCardCheckout(
                        activity = this@BuyTravelCardActivity,
                        card = buyTravelCardBundle.card,
                        paymentCards = buyTravelCardBundle.paymentCardList,
                        travelCardName = data.name,
                        travelCardPrice = data.price,
                        travelCardDuration = data.productCode,
                        travelCardProductType = data.productType,
                        travelCardStartDate = data.start,
                        launcher = resultLauncher
                    )
                }
            }
            is BuyTravelCardViewModel.ViewState.ErrorState.ProductNotFound -> {
                // Strings are read here because stringResource is composable and cannot be called
                // inside the LaunchedEffect coroutine.
                val errorTitle = stringResource(id = ResourceIds.productNotFoundTitle)
                val errorMessage = stringResource(id = ResourceIds.productNotFoundMessage)
                LaunchedEffect(resource) {
                    resource?.getContentIfNotHandled() ?: return@LaunchedEffect
                    showErrorDialog(
                        context = this@BuyTravelCardActivity,
                        title = errorTitle,
                        message = errorMessage
                    )
                }
            }
            is BuyTravelCardViewModel.ViewState.ErrorState.Generic -> {
                val errorTitle = stringResource(id = ResourceIds.genericErrorTitle)
                val errorMessage = stringResource(id = ResourceIds.genericErrorMessage)
                LaunchedEffect(resource) {
                    resource?.getContentIfNotHandled() ?: return@LaunchedEffect
                    showErrorDialog(
                        context = this@BuyTravelCardActivity,
                        title = errorTitle,
                        message = errorMessage
                    )
                }
            }
            is BuyTravelCardViewModel.ViewState.OnDescriptionReceived -> {
                // Stored for the nav host to render; loading is cleared here too.
                journeyCalculationResponse.value = data.buyTravelCardDescription
                loadingState.value = false
            }
            else -> {}
        }

        // Portrait gives 25.dp and every other orientation 190.dp, passed to the nav host as its
        // top app bar height.
        val topAppBarHeight = if (LocalConfiguration.current.orientation == Configuration.ORIENTATION_PORTRAIT) 25.dp else 190.dp
        val state = rememberTopAppBarState()

        // The back action exists only while shouldShowBackButton is true; otherwise primaryAction
        // is null.
        val primaryActionParams = if (shouldShowBackButton.value) {
            AppBarAction.AppBarButton(
                icon = ButtonIcon.BACK_BUTTON_WHITE,
                contentDescription = stringResource(id = ResourceIds.backButtonDescription),
                buttonAction = stringResource(id = ResourceIds.backButtonActionLabel)
            ) {
                // A heightOffset of 0 expands the collapsing app bar fully before the pop, so the
                // previous screen is shown with the full bar.
                state.heightOffset = 0f
                navController.popBackStack()
                val destination = navController.currentDestination
                // The route is checked after the pop, so clearSelection runs only when the user
                // lands back on the type selection screen.
                if (destination?.route == "selectTravelCardType") {
                    viewModel.clearSelection()
                }
            }
        } else {
            null
        }

        val titleText = CardTypeLabel(
            icon = DrawableIds.travelCardIcon,
            title = stringResource(id = StringRes.buyTravelCardTitle)
        )

        // While dialog is true the bar gets one item with the alert title and message, and its
        // button finishes the activity; otherwise an empty list.
        val modalPopupParams = if (dialog.value) {
            listOf(
                AppBarAction.ActionListItem(
                    content = alertMessage.value,
                    title = alertTitle.value,
                    bannerColor = BannerColor.BLACK,
                    buttonAction = { finish() }
                )
            )
        } else {
            listOf()
        }

        val appBarParams = ScaffoldParams(
            primaryAction = primaryActionParams,
            tertiaryAction = titleText,
            secondaryActions = modalPopupParams
        )

        // The same TopAppBarState goes to the bar and the nav host, so scrolling in the flow and
        // the back action's reset act on one bar.
        CollapsingTopAppBar(
            paramsAppBar = appBarParams,
            backgroundColor = colorResource(
                id = StringIds.appBarBackground
            ),
            topAppBarState = state
        ) {
            // Screens of the purchase flow
            BuyTravelCardNavHost(
                topAppBarHeight = topAppBarHeight,
                navController = navController,
                viewModel = viewModel,
                buyTravelCardBundle = buyTravelCardBundle,
                zoneListDialog = appTheme,
                onPendingStepChange = { pendingStep = it },
                shouldShowBackButton = shouldShowBackButton,
                loadingState = loadingState,
                journeyCalculationResponse = journeyCalculationResponse,
                stateValue = stateValue,
                topAppBarState = state,
                fromZoneExpandedState = fromZoneExpandedState,
                subTitle = subTitle,
                heading = heading,
                productRetrieved = productRetrieved,
                startZone = startZone,
                endZone = endZone,
                coroutineScope = coroutineScope,
                isContinueEnabled = isContinueEnabled
            )
        }
    }

    @Composable
    private fun rememberAnimatedNavController(): NavHostController {
        val navController = rememberNavController()
        // Keyed on navController, so one ComposeNavigator is kept per controller across
        // recompositions.
        val animatedNavigator = remember(navController) {
            ComposeNavigator()
        }
        // Runs on every recomposition; the provider stores navigators by name, so the same
        // remembered instance is put back under the same name.
        navController.navigatorProvider.addNavigator(animatedNavigator)
        return navController
    }

    override fun finish() {
        super.finish()
        // Every path that finishes this activity, including an OK checkout result and the alert
        // button, plays this slide-left transition.
        overridePendingTransition(AnimIds.slide_in_left, AnimIds.slide_out_left)
    }
}
