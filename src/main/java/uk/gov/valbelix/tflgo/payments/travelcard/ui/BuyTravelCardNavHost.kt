/*
 * Hosts the purchase steps in one NavHost placed under the top app bar, with a loading banner laid
 * over it. Screens take their options from the fetched description in journeyCalculationResponse
 * and their current picks from stateValue, and they pass picks back through the view model's
 * update methods. Zones instead come from a separate dialog fragment that showZoneList opens. Each
 * route sets the shared back-button flag when it composes, and each forward step first resets the
 * app bar's height offset to zero, which shows the bar fully expanded on the next screen.
 */
package uk.gov.valbelix.tflgo.payments.travelcard.ui

import app.analytics.event.BusTramZonesEvent
import app.analytics.event.RenewalStartDateEvent
import app.analytics.event.STicketZonesEvent
import app.analytics.event.SeasonalTicketDurationEvent
import app.analytics.event.SelectTicketDurationEvent
import app.analytics.event.TravelcardStartDateEvent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TopAppBarState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import app.R
import app.core.HelpLinkOpener
import app.navigation.DimenIds
import app.navigation.ResourceIds
import app.requests.RequestDateFormatter
import bottomsheet.Banner
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import travelcard.ZoneEnd
import travelcard.ui.SelectTravelCardDateView
import travelcard.ui.SelectTravelCardDuration
import travelcard.ui.SelectTravelCardTypeView
import travelcard.ui.SelectTravelCardZoneView
import uk.gov.valbelix.tflgo.payments.travelcard.model.BuyTravelCardBundle
import uk.gov.valbelix.tflgo.payments.travelcard.model.BuyTravelCardDescription
import uk.gov.valbelix.tflgo.payments.travelcard.viewmodel.BuyTravelCardViewModel

/**
 * The screens of the purchase flow: type, then duration, then zones (bus and tram tickets skip
 * them), then the start date, whose continue asks the view model for the product and its price.
 * A renewal starts at the start date with the renewed card's choices already in the form. Every
 * state holder belongs to the activity; the routes only read and write them. The screens make
 * their own headings, so heading and subTitle are left as the activity keeps them.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun BuyTravelCardNavHost(
    topAppBarHeight: Dp,
    navController: NavHostController,
    viewModel: BuyTravelCardViewModel,
    buyTravelCardBundle: BuyTravelCardBundle,
    zoneListDialog: ZoneListDialogFragment?,
    onPendingStepChange: (ZoneEnd?) -> Unit,
    shouldShowBackButton: MutableState<Boolean>,
    loadingState: MutableState<Boolean>,
    journeyCalculationResponse: MutableState<BuyTravelCardDescription.Success?>,
    stateValue: MutableState<BuyTravelCardViewModel.BuyTravelCardDetails>,
    topAppBarState: TopAppBarState,
    fromZoneExpandedState: MutableState<Boolean>,
    subTitle: MutableState<String>,
    heading: MutableState<String>,
    productRetrieved: MutableState<Boolean>,
    startZone: MutableState<String>,
    endZone: MutableState<String>,
    coroutineScope: CoroutineScope,
    isContinueEnabled: MutableState<Boolean>
) {
    // Requires composition inside BuyTravelCardActivity itself, since the cast throws
    // ClassCastException otherwise; the activity supplies trackEvent and the fragment manager for
    // the zone list.
    val activity = LocalContext.current as BuyTravelCardActivity
    // Remembered once for the host, so every route scrolls with this same state rather than one of
    // its own.
    val scrollState = rememberScrollState()
    // Shared by all four screens, giving each the full size, vertical scrolling and the same side
    // margins.
    val contentModifier = Modifier
        .fillMaxSize()
        .verticalScroll(scrollState)
        .padding(horizontal = dimensionResource(id = DimenIds.horizontalMargin))

    // The zone list fills the zone that was being edited, so the step is recorded before it opens.
    val showZoneList: (ZoneEnd) -> Unit = { step ->
        onPendingStepChange(step)
        zoneListDialog?.let { dialog ->
            coroutineScope.launch {
                // Showing a DialogFragment that is already added throws IllegalStateException, so
                // a tap while the list is attached is ignored.
                if (!dialog.isAdded) {
                    // No tag is given, so the fragment manager cannot find this dialog by tag
                    // later.
                    dialog.show(activity.supportFragmentManager, null)
                }
            }
        }
    }

    // Buying a new card starts with the type choice, renewing starts with the start date
    val startDestination = when (buyTravelCardBundle) {
        is BuyTravelCardBundle.BuyNewTravelCard -> "selectTravelCardType"
        is BuyTravelCardBundle.RenewNewTravelCard -> "selectTravelCardStartDate"
    }

    // Offsets every route by the app bar height passed in, so content starts below the bar.
    Box(modifier = Modifier.padding(top = topAppBarHeight)) {
        // Routes are plain strings, so each navigate call below must spell one of these four names
        // exactly; a misspelt route fails only at run time.
        NavHost(navController, startDestination) {
            composable(
                "selectTravelCardType",
                enterTransition = { EnterDurationTransition.buildEnterTransition(this) },
                exitTransition = { ExitDurationTransition.buildExitTransition(this) },
            ) {
                // The type choice opens a new purchase, so no back button is shown.
                shouldShowBackButton.value = false
                // Strings are read during composition because the click lambdas below cannot call
                // the composable stringResource.
                val infoTitle = stringResource(ResourceIds.travelCardInfoTitle)
                val screenTitle = stringResource(ResourceIds.buyTravelCardTitle)
                // Before the description arrives journeyCalculationResponse is null, and orEmpty
                // gives the view an empty list of types.
                SelectTravelCardTypeView(
                    showBanner = false,
                    travelTypeList = journeyCalculationResponse.value?.ticketTypes.orEmpty(),
                    selectedTravelCardOption = stateValue.value.selectedTravelCardType,
                    onTravelCardOptionSelected = { type ->
                        // The type is stored before navigating, so the next screen reads the new value.
                        viewModel.updateTravelCardType(type)
                        topAppBarState.heightOffset = 0f
                        navController.navigate("selectTravelCardDuration")
                    },
                    onFareInformationClicked = {
                        HelpLinkOpener.openAccessibilityLink(activity, infoTitle, screenTitle)
                    },
                    modifier = contentModifier
                )
            }
            composable(
                "selectTravelCardDuration",
                enterTransition = { EnterZoneTransition.buildEnterTransition(this) },
                exitTransition = { ExitZoneTransition.buildExitTransition(this) },
            ) {
                // Duration is only reached forward from the type step, so back is shown.
                shouldShowBackButton.value = true
                val infoTitle = stringResource(ResourceIds.travelCardInfoTitle)
                SelectTravelCardDuration(
                    selectedTicketType = stateValue.value.selectedTravelCardType,
                    busTramDurationOptions = journeyCalculationResponse.value?.busTramDurations.orEmpty(),
                    travelCardDurationOptions = journeyCalculationResponse.value?.travelCardDurations.orEmpty(),
                    selectedTravelCardDuration = stateValue.value.selectedDuration,
                    onTravelCardDurationSelected = { duration ->
                        // Any other type records no duration event.
                        when (stateValue.value.selectedTravelCardType) {
                            "Travelcard" -> activity.trackEvent(SeasonalTicketDurationEvent(duration))
                            "BusTram" -> activity.trackEvent(SelectTicketDurationEvent(duration))
                        }
                        viewModel.updateDuration(duration)
                        topAppBarState.heightOffset = 0f
                        // Bus & tram tickets skip the zone step and go straight to the start date
                        if (stateValue.value.selectedTravelCardType == "BusTram") {
                            // Every type other than the exact string "BusTram" goes on to the zone
                            // step, including any type that tracked no duration event above.
                            navController.navigate("selectTravelCardStartDate")
                        } else navController.navigate("selectTravelCardZone")
                    },
                    onAboutInformationClicked = { linkText ->
                        when (stateValue.value.selectedTravelCardType) {
                            "Travelcard" -> HelpLinkOpener.openAboutLink(activity, linkText, infoTitle)
                            "BusTram" -> HelpLinkOpener.openCookiesLink(activity, linkText, infoTitle)
                        }
                    },
                    modifier = contentModifier
                )
            }
            // No enter or exit transition is named here, so the NavHost defaults apply to the zone
            // step.
            composable("selectTravelCardZone") {
                shouldShowBackButton.value = true
                // Both zones are copied from stateValue on each composition of this route, so a
                // value written straight into startZone or endZone is replaced at the next
                // recomposition.
                startZone.value = stateValue.value.selectedFromZone
                endZone.value = stateValue.value.selectedToZone
                // One generic message is the error text for either missing zone.
                val missingZone = stringResource(ResourceIds.genericErrorMessage)
                // Errors follow the last continue press. With no from zone, fromZoneExpandedState
                // becomes false and productRetrieved true, so only the from error shows and the to
                // zone stays disabled. With from set but no to, the flags swap, enabling the to
                // zone and showing only its error. The from field is locked while loadingState is
                // true.
                SelectTravelCardZoneView(
                    updatedFromZoneValue = startZone.value,
                    onFromZoneClicked = { showZoneList(ZoneEnd.From) },
                    fromZoneEnabled = !loadingState.value,
                    fromZoneDropDownPlaceHolder = stringResource(R.string.option_not_selected),
                    fromZoneErrorMessage = if (productRetrieved.value && startZone.value.isEmpty()) missingZone else "",
                    onToZoneClicked = { showZoneList(ZoneEnd.To) },
                    // The to zone is offered once a from zone has been picked.
                    toZoneEnabled = fromZoneExpandedState.value,
                    toZoneDropDownPlaceHolder = stringResource(R.string.option_not_selected),
                    toZoneErrorMessage = if (fromZoneExpandedState.value && endZone.value.isEmpty()) missingZone else "",
                    updatedToZoneValue = endZone.value,
                    onContinueClicked = { from, to ->
                        fromZoneExpandedState.value = from.isNotEmpty()
                        productRetrieved.value = to.isNotEmpty() || from.isEmpty()
                        // Tracking and navigation only happen once both zones are set.
                        if (from.isNotEmpty() && to.isNotEmpty()) {
                            // With no else branch, a type other than the two literals still moves
                            // on, just without a zones event.
                            when (stateValue.value.selectedTravelCardType) {
                                "Travelcard" -> activity.trackEvent(STicketZonesEvent(from, to))
                                "BusTram" -> activity.trackEvent(BusTramZonesEvent(from, to))
                            }
                            topAppBarState.heightOffset = 0f
                            navController.navigate("selectTravelCardStartDate")
                        }
                    },
                    modifier = contentModifier
                )
            }
            composable(
                "selectTravelCardStartDate",
                enterTransition = { EnterStartDateTransition.buildEnterTransition(this) },
                exitTransition = { ExitStartDateTransition.buildExitTransition(this) },
            ) {
                // Back is hidden for a renewal, where this is the first screen.
                shouldShowBackButton.value = buyTravelCardBundle is BuyTravelCardBundle.BuyNewTravelCard
                val selectedDate = stateValue.value.selectedStartDate
                // Worked out again on each composition from the stored date. For example, a stored
                // 0L disables continue until onDateSelected stores a positive date and the route
                // recomposes.
                isContinueEnabled.value = selectedDate > 0L
                SelectTravelCardDateView(
                    selectedDate = selectedDate,
                    hasError = false,
                    dateDropDownPlaceHolder = stringResource(ResourceIds.travelCardDateLabel),
                    dateErrorMessage = stringResource(ResourceIds.startDateHelpText),
                    onContinueClicked = { date ->
                        // A date of zero or below counts as no pick.
                        if (isContinueEnabled.value && date > 0L) {
                            // Date takes the value as epoch milliseconds; the formatted string
                            // only feeds the analytics event below.
                            val start = RequestDateFormatter.instance.formatter().format(Date(date))
                            // The event kind records whether the date began a new purchase or a
                            // renewal.
                            when (buyTravelCardBundle) {
                                is BuyTravelCardBundle.BuyNewTravelCard -> activity.trackEvent(TravelcardStartDateEvent(start))
                                is BuyTravelCardBundle.RenewNewTravelCard -> activity.trackEvent(RenewalStartDateEvent(start))
                            }
                            // No navigate call follows; continue only requests the product for the
                            // bundle's card.
                            viewModel.loadProductInformation(buyTravelCardBundle.card)
                        }
                    },
                    onDateSelected = { date -> viewModel.updateStartDate(date) },
                    modifier = contentModifier
                )
            }
        }
        // The description and the product are fetched over the screens, which stay in place.
        if (loadingState.value) {
            // Coming after the NavHost in the same Box, the banner is drawn on top of the current
            // route, which stays composed beneath it.
            Banner(loading = true)
        }
    }
}
