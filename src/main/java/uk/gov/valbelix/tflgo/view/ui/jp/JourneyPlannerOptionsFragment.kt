/*
 * Shows journey planner preferences in a bottom sheet built with Compose and hands the chosen
 * values back to the caller as a fragment result. The caller creates it with newInstance, which
 * stores four preference values under string keys. onCreateView reads them into mutable fields,
 * and those fields are the single working copy for the session. A two-route NavHost switches
 * between the main options screen and the mode picker, and each screen's callbacks write back into
 * the fields. Done sends the fields back under the same keys and then dismisses; Cancel dismisses
 * without sending anything, so the caller keeps its previous values.
 */
package uk.gov.valbelix.tflgo.view.ui.jp

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.setFragmentResult
import app.analytics.event.JourneyModeOptionsEvent
import app.analytics.event.JourneyOptionsEvent
import app.analytics.event.TravelOptionsSelectedEvent
import app.journey.journeyPlannerOptions
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.NavHostController
import app.ui.BaseActivity
import com.google.android.material.bottomsheet.BottomSheetDialog
import journey.planning.ModePreferenceStates
import theme.Scaffold
import uk.gov.valbelix.tflgo.entities.journeys.AccessibilityPreference
import uk.gov.valbelix.tflgo.entities.journeys.ModePreference
import uk.gov.valbelix.tflgo.entities.journeys.RoutePreference

/**
 * BottomSheet Dialog Fragment to provide the possibility to configure and update user preferences
 * for Journey Planner.
 *
 * This fragment allows the user to modify various travel preferences such as:
 * - Preferred modes of transport.
 * - Accessibility options.
 * - Route preferences.
 *
 * The fragment uses a navigation controller to handle different screens within the options UI.
 * It communicates the user's selected travel preferences back to the parent fragment
 * through a fragment result.
 */
class JourneyPlannerOptionsFragment : InjectableBottomSheetFragment() {
    /**
     * Assigned in onCreateDialog and stays null until then; the Cancel and Done handlers call
     * dismiss only when it has been set.
     */
    private var bottomSheetDialog: BottomSheetDialog? = null

    /**
     * These lateinit fields are filled in onCreateView, so reading them before that throws. Later,
     * the accessibility, mode and route fields are overwritten by UI callbacks and read again when
     * Done is pressed.
     */
    private lateinit var accessibilityPreferenceSaved: AccessibilityPreference
    /**
     * Never reassigned after onCreateView; it is only passed through to the main screen and is
     * left out of the result bundle.
     */
    private lateinit var prevAccessibilityPreferenceSaved: AccessibilityPreference
    private lateinit var modePreferenceSaved: ModePreference
    private lateinit var routePreferenceSaved: RoutePreference

    override fun onCreateDialog(
        savedInstanceState: Bundle?
    ): Dialog {
        // The cast assumes the superclass builds a BottomSheetDialog; any other Dialog type would
        // throw ClassCastException here.
        return super.onCreateDialog(savedInstanceState).apply {
            (this as BottomSheetDialog).also { bottomSheet ->
                bottomSheetDialog = bottomSheet
                // The listener runs on every show, so the transparent container and the behaviour
                // settings are applied again each time the sheet appears.
                bottomSheet.setOnShowListener {
                    bottomSheetDialog?.let { dialog ->
                        // clear the container background and configure the sheet behaviour
                        dialog.findViewById<FrameLayout>(
                            com.google.android.material.R.id.container
                        )?.setBackgroundColor(Color.TRANSPARENT)
                        // Turning off dragging stops the user from swiping the sheet away, so it
                        // can only close through the Cancel or Done handlers. Skip-collapsed makes
                        // a hide go past the collapsed state.
                        dialog.getBehavior().setDraggable(false)
                        dialog.getBehavior().setState(3)
                        dialog.getBehavior().setSkipCollapsed(true)
                    }
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The keys must match those written in newInstance. If there are no arguments or a key is
        // missing, the safe call yields null and the cast to a non-null type throws, so the
        // fragment has to be created through newInstance.
        accessibilityPreferenceSaved =
            arguments?.getSerializable("EXTRA_ACCESSIBILITY_OPTIONS") as AccessibilityPreference
        prevAccessibilityPreferenceSaved =
            arguments?.getSerializable("EXTRA_PREV_ACCESSIBILITY_OPTIONS") as AccessibilityPreference
        modePreferenceSaved = arguments?.getSerializable("EXTRA_MODE_OPTIONS") as ModePreference
        routePreferenceSaved = arguments?.getSerializable("EXTRA_ROUTE_OPTIONS") as RoutePreference

        // The composition is disposed when the fragment's view lifecycle is destroyed rather than
        // when the view is detached, so it follows the fragment view.
        return ComposeView(requireContext()).also { composeView ->
            composeView.setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner)
            )
            composeView.setContent {
                Scaffold {
                    SetupView()
                }
            }
        }
    }

    /**
     * The two routes are linked only by string names, which must match the names used by navigate
     * and by the transition checks. The slides are defined only for the main and mode pair; other
     * transitions return null and fall back to the NavHost default.
     */
    @Composable
    private fun SetupView() {
        val navController = rememberAnimatedNavController()

        NavHost(
            navController = navController,
            startDestination = "journeyPlannerOptionsMain"
        ) {

            // Example for going from main to mode: main slides out to -fullWidth (left) while mode
            // enters from +fullWidth (right). Popping back reverses this: mode exits to +fullWidth
            // and main comes back in from -fullWidth.
            composable(
                route = "journeyPlannerOptionsMain",
                enterTransition = {
                    if (initialState.destination.route == "journeyPlannerOptionsMode") {
                        slideInHorizontally(initialOffsetX = { fullWidth -> fullWidth })
                    } else {
                        null
                    }
                },
                exitTransition = {
                    if (targetState.destination.route == "journeyPlannerOptionsMode") {
                        slideOutHorizontally(targetOffsetX = { fullWidth -> -fullWidth })
                    } else {
                        null
                    }
                },
                popEnterTransition = {
                    if (initialState.destination.route == "journeyPlannerOptionsMode") {
                        slideInHorizontally(initialOffsetX = { fullWidth -> -fullWidth })
                    } else {
                        null
                    }
                },
                popExitTransition = {
                    if (targetState.destination.route == "journeyPlannerOptionsMode") {
                        slideOutHorizontally(targetOffsetX = { fullWidth -> fullWidth })
                    } else {
                        null
                    }
                }
            ) {
                // The mode state is created from modePreferenceSaved when this entry enters
                // composition. The other preferences are passed as plain values, and changes come
                // back only through the callbacks below.
                journeyPlannerOptions(
                    accessibilityPreferenceSelected = accessibilityPreferenceSaved,
                    prevAccessibilityPreference = prevAccessibilityPreferenceSaved,
                    modePreferenceSelected = remember { mutableStateOf(modePreferenceSaved) },
                    routePreferenceSelected = routePreferenceSaved,
                    onCancelClicked = {
                        bottomSheetDialog?.let { dismiss() }
                    },
                    onAccessibilitySwitchAnalytics = {
                        val summary = accessibilitySummary()
                        (activity as BaseActivity).analyticsUtil.track(
                            TravelOptionsSelectedEvent(
                                selectionType = summary.first,
                                selection = summary.second
                            )
                        )
                    },
                    onAccessibilityPreferenceSelected = { selectedOption ->
                        accessibilityPreferenceSaved = selectedOption
                        val summary = accessibilityDetailSummary()
                        (activity as BaseActivity).analyticsUtil.track(
                            TravelOptionsSelectedEvent(
                                selectionType = summary.first,
                                selection = summary.second
                            )
                        )
                    },
                    onRoutePreferenceSelected = {
                        routePreferenceSaved = it
                        val summary = routeSummary()
                        (activity as BaseActivity).analyticsUtil.track(
                            TravelOptionsSelectedEvent(
                                selectionType = summary.first,
                                selection = summary.second
                            )
                        )
                    },
                    onModeClicked = {
                        navController.navigate("journeyPlannerOptionsMode")
                    },
                    onResetClicked = {
                        modePreferenceSaved = ModePreference.allUserSelectableModes()
                        accessibilityPreferenceSaved = AccessibilityPreference.NO_REQUIREMENTS
                        routePreferenceSaved = RoutePreference.LEAST_TIME
                    },
                    onDoneClicked = {
                        sendJourneyPreferences()
                        // inform parent view of user's travel selections
                        val bundle = Bundle()
                        bundle.putSerializable(
                            "EXTRA_ACCESSIBILITY_OPTIONS",
                            accessibilityPreferenceSaved
                        )
                        bundle.putSerializable("EXTRA_MODE_OPTIONS", modePreferenceSaved)
                        bundle.putSerializable("EXTRA_ROUTE_OPTIONS", routePreferenceSaved)
                        this@JourneyPlannerOptionsFragment.setFragmentResult(
                            "JOURNEY_PLANNER_REQUEST_KEY",
                            bundle
                        )

                        bottomSheetDialog?.let { dismiss() }
                    },
                    onScreenLaunchTrackAnalytics = {
                        sendJourneyPreferences()
                    }
                )
            }

            // This route mirrors the transitions of the main route, so the two screens slide as
            // one horizontal pair.
            composable(
                route = "journeyPlannerOptionsMode",
                enterTransition = {
                    if (initialState.destination.route == "journeyPlannerOptionsMain") {
                        slideInHorizontally(initialOffsetX = { fullWidth -> fullWidth })
                    } else {
                        null
                    }
                },
                exitTransition = {
                    if (targetState.destination.route == "journeyPlannerOptionsMain") {
                        slideOutHorizontally(targetOffsetX = { fullWidth -> -fullWidth })
                    } else {
                        null
                    }
                },
                popEnterTransition = {
                    if (initialState.destination.route == "journeyPlannerOptionsMain") {
                        slideInHorizontally(initialOffsetX = { fullWidth -> -fullWidth })
                    } else {
                        null
                    }
                },
                popExitTransition = {
                    if (targetState.destination.route == "journeyPlannerOptionsMain") {
                        slideOutHorizontally(targetOffsetX = { fullWidth -> fullWidth })
                    } else {
                        null
                    }
                }
            ) {
                // The picker starts from the current field value. Its back callback saves the
                // selection, tracks it, then pops to the main screen, so a change is kept even
                // before Done is pressed.
                JourneyPlannerOptionsModeView(
                    modePreferenceSelected = modePreferenceSaved,
                    modes = ModePreferenceStates.modeStates,
                    onBackSelected = {
                        modePreferenceSaved = it
                        sendModePreferences()
                        navController.popBackStack()
                    },
                    onScreenLaunchTrackAnalytics = {
                        sendModePreferences()
                    }
                )
            }
        }
    }

    /**
     * Returns a plain nav controller; the slide animations come from the transition lambdas passed
     * to each composable route, not from this controller.
     */
    @Composable
    private fun rememberAnimatedNavController(): NavHostController = rememberNavController()

    /**
     * Maps the detailed accessibility choice to an analytics pair; for example, USE_STAIRS gives
     * ("SelectionB", "Use stairs"). NO_REQUIREMENTS and any other unlisted value fall to
     * "Accessibility disabled".
     */
    private fun accessibilityDetailSummary(): Pair<String, String> {
        return "SelectionB" to when (accessibilityPreferenceSaved) {
            AccessibilityPreference.STEP_FREE_TO_VEHICLE -> "SFTrain"
            AccessibilityPreference.STEP_FREE_TO_PLATFORM -> "SFPlatform"
            AccessibilityPreference.USE_ESCALATORS -> "Use escalators"
            AccessibilityPreference.USE_STAIRS -> "Use stairs"
            else -> "Accessibility disabled"
        }
    }

    /**
     * This when has no else branch, so it compiles only while its three labels cover every
     * RoutePreference; adding a value means adding a label here. For example, LEAST_WALKING gives
     * ("SelectionC", "Least walking").
     */
    private fun routeSummary(): Pair<String, String> {
        return "SelectionC" to when (routePreferenceSaved) {
            RoutePreference.LEAST_TIME -> "Fastest routes"
            RoutePreference.LEAST_INTERCHANGE -> "Fastest changes"
            RoutePreference.LEAST_WALKING -> "Least walking"
        }
    }

    /**
     * Only a two-way split: NO_REQUIREMENTS gives "Accessibility disabled" and every other value
     * gives "Accessibility enabled". That wording can match the detail summary's fallback text.
     */
    private fun accessibilitySummary(): Pair<String, String> {
        return "SelectionA" to when (accessibilityPreferenceSaved) {
            AccessibilityPreference.NO_REQUIREMENTS -> "Accessibility disabled"
            else -> "Accessibility enabled"
        }
    }

    /**
     * Sends all three summaries as one event, as type and selection pairs in the order A, B, C. It
     * is called when the main screen launches and again on Done, so both the starting and the
     * final choices are recorded.
     */
    private fun sendJourneyPreferences() {
        val summaryA = accessibilitySummary()
        val summaryB = accessibilityDetailSummary()
        val summaryC = routeSummary()

        (activity as BaseActivity).analyticsUtil.track(
            JourneyOptionsEvent(
                summaryA.first,
                summaryA.second,
                summaryB.first,
                summaryB.second,
                summaryC.first,
                summaryC.second
            )
        )
    }

    /**
     * Sends "All modes" only when containsAllModes is true, and "Custom modes" for any narrower
     * set. It runs both when the mode screen launches and when the user leaves it.
     */
    private fun sendModePreferences() {
        val selectedType = if (modePreferenceSaved.containsAllModes()) {
            "All modes"
        } else {
            "Custom modes"
        }

        (activity as BaseActivity).analyticsUtil.track(
            JourneyModeOptionsEvent(
                type = selectedType,
                modes = modePreferenceSaved.listOfModeNames()
            )
        )
    }

    companion object {
        /**
         * The parameter order differs from the order of the keys. Every key written here is read
         * without a null check in onCreateView, so all four values are required.
         */
        fun newInstance(
            modePreference: ModePreference,
            accessibilityPreference: AccessibilityPreference,
            prevAccessibilityPreference: AccessibilityPreference,
            routePreference: RoutePreference
        ) = JourneyPlannerOptionsFragment().apply {
            arguments = Bundle().apply {
                putSerializable("EXTRA_ACCESSIBILITY_OPTIONS", accessibilityPreference)
                putSerializable("EXTRA_PREV_ACCESSIBILITY_OPTIONS", prevAccessibilityPreference)
                putSerializable("EXTRA_MODE_OPTIONS", modePreference)
                putSerializable("EXTRA_ROUTE_OPTIONS", routePreference)
            }
        }
    }
}
