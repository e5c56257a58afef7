/*
 * Registers the four Compose destinations of the travelcard purchase flow on a NavGraphBuilder:
 * type, duration, zone and start date. Every destination reads and writes the same MutableState
 * objects passed to the constructor, so the hosting activity and each screen share one set of
 * state, and scrollState is shared between screens too. The zone screen moves the flow forward by
 * navigating to "selectTravelCardStartDate" once both zones are set. The zone route's own slide
 * animations run only when the other end of the transition is the start-date route.
 */
package uk.gov.valbelix.tflgo.payments.travelcard.ui

import app.analytics.event.BusTramZonesEvent
import app.analytics.event.STicketZonesEvent
import analytics.ZonesSelectedEvent
import androidx.compose.animation.AnimatedContentTransitionScope.SlideDirection
import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TopAppBarState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import components.AnimationFactory
import travelcard.ui.SelectTravelCardDuration
import components.SelectTravelCardZoneView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import uk.gov.valbelix.tflgo.payments.travelcard.model.BuyTravelCardDescription

/**
 * Builds the navigation graph of the travelcard purchase flow.
 */
@OptIn(ExperimentalMaterial3Api::class)
internal class TravelCardNavGraph(
    private val scrollState: ScrollState,
    private val dialogVisibleState: MutableState<Boolean>,
    private val typeSelectionState: MutableState<BuyTravelCardDescription.TypeSelectContent?>,
    private val successState: MutableState<BuyTravelCardDescription.Success?>,
    private val uiState: MutableState<UiState>,
    private val activity: BuyTravelCardActivity,
    private val topAppBarState: TopAppBarState,
    private val navController: NavHostController,
    private val zoneInfoRoute: String,
    private val navigatingFlagState: MutableState<Boolean>,
    private val errorTextState: MutableState<String?>,
    private val titleState: MutableState<String?>,
    private val loadingState: MutableState<Boolean>,
    private val subtitleState: MutableState<String?>,
    private val messageState: MutableState<String?>,
    private val scope: CoroutineScope,
    private val startDateState: MutableState<*>,
) {
    /**
     * Must be called inside the NavHost builder. The route strings registered here must match the
     * strings passed to navController.navigate, such as "selectTravelCardStartDate" below.
     */
    fun buildGraph(navHost: NavGraphBuilder) {
        navHost.composable(
            "selectTravelCardType",
            enterTransition = { EnterDurationTransition.buildEnterTransition(this) },
            exitTransition = { ExitDurationTransition.buildExitTransition(this) },
        ) {
            // Only the state that DurationContent needs is passed to it. buildContent receives the
            // animated content scope and the back stack entry for this destination.
            DurationContent(
                scrollState = scrollState,
                dialogVisibleState = dialogVisibleState,
                typeSelectionState = typeSelectionState,
                successState = successState,
                uiState = uiState,
                activity = activity,
                topAppBarState = topAppBarState,
                navController = navController,
                zoneInfoRoute = zoneInfoRoute,
            ).buildContent(this, it)
        }
        navHost.composable(
            "selectTravelCardDuration",
            enterTransition = { EnterZoneTransition.buildEnterTransition(this) },
            exitTransition = { ExitZoneTransition.buildExitTransition(this) },
        ) {

            // This write runs on every composition of the destination, recompositions included, so
            // the dialog flag is set to true again whenever this screen redraws.
            dialogVisibleState.value = true

            // The graph-wide scrollState is reused here, so this screen and the other screens
            // using it share one scroll position.
            val rememberScrollModifier = Modifier
                .fillMaxSize()
                .verticalScroll(scrollState)

            // When successState is still null, both duration lists fall back to empty lists, and
            // the screen shows no options instead of failing.
            SelectTravelCardDuration(
                cardType = uiState.value.cardType,
                busTramDurations = successState.value?.busTramDurations.orEmpty(),
                travelCardDurations = successState.value?.travelCardDurations.orEmpty(),
                selected = uiState.value.duration,
                onSelect = uk.gov.valbelix.tflgo.payments.travelcard.ui.ZoneSelectedListener(
                    topAppBarState = topAppBarState,
                    navController = navController,
                    uiState = uiState,
                ),
                onZoneInfoClicked = uk.gov.valbelix.tflgo.payments.travelcard.ui.ZoneSelectionAction(zoneInfoRoute, uiState),
                modifier = rememberScrollModifier,
            )
        }
        // The enter and exit lambdas check the neighbouring route. For any neighbour other than
        // the start-date screen they return null, so this route applies no slide of its own.
        navHost.composable(
            "selectTravelCardZone",
            enterTransition = {
                if (initialState.destination.route == "selectTravelCardStartDate") {
                    // Coming back from the start-date screen, the zone screen slides in from the
                    // right over 350 ms.
                    slideIntoContainer(
                        SlideDirection.Right,
                        tween(
                            350,
                            easing = FastOutLinearInEasing,
                        ),
                    )
                } else {
                    null
                }
            },
            exitTransition = {
                if (targetState.destination.route == "selectTravelCardStartDate") {
                    // Moving forward to the start-date screen, the zone screen slides out to the
                    // left with the same 350 ms easing.
                    slideOutOfContainer(
                        SlideDirection.Left,
                        tween(
                            350,
                            easing = FastOutLinearInEasing,
                        ),
                    )
                } else {
                    null
                }
            },
        ) {
            // As on the duration screen, this sets the dialog flag on every composition.
            dialogVisibleState.value = true

            // The two zone pickers share one zone list fragment. Each one sets
            // activity.pendingStep to From or To before showing the list, which records which end
            // of the journey is being chosen.
            SelectTravelCardZoneView(
                title = uiState.value.title,
                onSelectFromZone = {
                    activity.pendingStep = AnimationFactory.From
                    scope.launch {
                        // The transaction given to show first removes the same fragment, so an
                        // attached instance is taken off before it is shown again. The call is
                        // launched in scope, not run directly from the click callback.
                        activity.zoneListFragment.show(
                            activity.supportFragmentManager.beginTransaction().remove(
                                activity.zoneListFragment,
                            ),
                            null,
                        )
                    }
                },
                navigatingState = navigatingFlagState.value,
                errorTextState = errorTextState.value,
                fromZoneState = titleState.value,
                loadingState = loadingState.value,
                toZoneState = subtitleState.value,
                helperTextState = messageState.value,
                hint = uiState.value.hint,
                onValuesSelected = onValuesSelected@{ from, to ->
                    navigatingFlagState.value = from.isNotEmpty()
                    // The two flags follow which values are present. For example, from "1" and to
                    // "" give navigatingFlagState true and loadingState false, and the callback
                    // then returns without navigating.
                    loadingState.value = to.isNotEmpty()
                    if (!(from.isNotEmpty() && to.isNotEmpty())) return@onValuesSelected

                    // ZonesSelectedEvent is always tracked once both zones are set. A zone event
                    // that carries the from and to values is added only for the "Travelcard" and
                    // "BusTram" card types.
                    activity.trackEvent(ZonesSelectedEvent())
                    when (uiState.value.cardType) {
                        "Travelcard" -> activity.trackEvent(STicketZonesEvent(from, to))
                        "BusTram" -> activity.trackEvent(BusTramZonesEvent(from, to))
                    }

                    // Setting heightOffset to 0 fully expands the collapsing top bar, so the next
                    // screen opens with the bar shown in full.
                    topAppBarState.heightOffset = 0f
                    navController.navigate("selectTravelCardStartDate")
                },
                onSelectToZone = {
                    activity.pendingStep = AnimationFactory.To
                    scope.launch {
                        // Same sequence as the from-zone picker, with pendingStep set to To.
                        activity.zoneListFragment.show(
                            activity.supportFragmentManager.beginTransaction()
                                .remove(activity.zoneListFragment),
                            null,
                        )
                    }
                },
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(scrollState),
            )
        }
        navHost.composable(
            "selectTravelCardStartDate",
            enterTransition = { EnterStartDateTransition.buildEnterTransition(this) },
            exitTransition = { ExitStartDateTransition.buildExitTransition(this) },
        ) {
            // startDateState has a star-projected type, so this graph only forwards it and never
            // reads or writes its value.
            StartDateContent(
                activity = activity,
                scrollState = scrollState,
                dialogVisibleState = dialogVisibleState,
                uiState = uiState,
                startDateState = startDateState,
            ).buildContent(this, it)
        }
    }
}
