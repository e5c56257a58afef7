/*
 * Builds a journey options panel in Jetpack Compose: a toolbar with cancel and done, an
 * accessibility switch with sub-options, a modes link, three route choices, a reset button, and a
 * short notice shown after accessibility changes. The accessibility and route choices live in
 * saveable local state seeded from the caller. The mode choice is a MutableState shared with the
 * caller, so reads follow the caller's changes and reset writes straight into it. Each pick is
 * passed out through callbacks, isDefaultPreference decides whether reset is active, and a
 * LaunchedEffect hides the notice after four seconds.
 */
package app.journey

import android.content.res.Configuration.ORIENTATION_PORTRAIT
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.RadioButton
import androidx.compose.material.RadioButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import resources.R
import bottomsheet.BackgroundShape
import bottomsheet.BodyText
import bottomsheet.IconTextButton
import bottomsheet.LabelText
import bottomsheet.LightText
import bottomsheet.LinkWithHint
import bottomsheet.TitledSwitchView
import bottomsheet.ToolBarWithButtons
import uk.gov.valbelix.tflgo.entities.journeys.AccessibilityPreference
import uk.gov.valbelix.tflgo.entities.journeys.ModePreference
import uk.gov.valbelix.tflgo.entities.journeys.RoutePreference

/**
 * Draws the panel and reports choices through its callbacks. accessibilityPreferenceSelected and
 * routePreferenceSelected only seed local state on first composition, because rememberSaveable has
 * no keys here, so later changes to those arguments are ignored. prevAccessibilityPreference is
 * the requirement restored when the switch is turned back on. modePreferenceSelected is read and
 * written directly, so it is the one preference that both sides share.
 */
@Composable
fun journeyPlannerOptions(
    accessibilityPreferenceSelected: AccessibilityPreference,
    prevAccessibilityPreference: AccessibilityPreference,
    modePreferenceSelected: MutableState<ModePreference>,
    routePreferenceSelected: RoutePreference,
    onCancelClicked: () -> Unit,
    onAccessibilitySwitchAnalytics: (toggleState: Boolean) -> Unit,
    onAccessibilityPreferenceSelected : (selectedPreference :  AccessibilityPreference)-> Unit,
    onRoutePreferenceSelected: (RoutePreference : RoutePreference)-> Unit,
    onModeClicked: () -> Unit,
    onResetClicked: () -> Unit,
    onDoneClicked: () -> Unit,
    onScreenLaunchTrackAnalytics: () -> Unit,
) {
    // Kept across configuration changes by rememberSaveable. It is written by the switch, the
    // sub-option rows and reset, and read for row selection, the step-free note and reset state.
    var accessibilityPreference by rememberSaveable { mutableStateOf(accessibilityPreferenceSelected) }
    // Local copy of the route choice, so the radio rows update at once without waiting for the
    // caller to pass a new value.
    var routePreferenceSelectedState by rememberSaveable { mutableStateOf(routePreferenceSelected) }
    // The switch starts on whenever a requirement is already chosen: USE_STAIRS gives true and
    // NO_REQUIREMENTS gives false.
    var showAccessibilityToggleStatus by rememberSaveable { mutableStateOf(accessibilityPreference != AccessibilityPreference.NO_REQUIREMENTS) }
    // Despite the name, true means every preference is still at its default. In that state the
    // reset button is greyed out and its click does nothing.
    var showResetOption by rememberSaveable {
        mutableStateOf(
            isDefaultPreference(
                accessibilityPreference,
                modePreference = modePreferenceSelected.value,
                routePreference = routePreferenceSelectedState,
            ),
        )
    }
    // Plain remember rather than rememberSaveable, so a notice that is showing during a
    // configuration change is dropped rather than restored.
    var showAccessibilityChangeTextDialog by remember {
        mutableStateOf(
            false,
        )
    }
    // Body text of the notice. It is set together with the show flag, so it always holds the
    // message for the latest accessibility change.
    var accessibilityChangeText by remember { mutableStateOf("") }
    // Lets the inner verticalScroll take part in nested scrolling with a View-based scrolling
    // parent.
    val nestedScrollInteropConnection = rememberNestedScrollInteropConnection()
    val scrollState = rememberScrollState()
    // Jobs in this scope are cancelled when the composable leaves composition.
    val coroutineScope = rememberCoroutineScope()
    val context = LocalContext.current
    // Landscape adds 60 to the 12 dp side inset of the scrolling list, giving 72 dp on each side
    // versus 12 dp in portrait.
    val horizontalPadding =
        if (LocalConfiguration.current.orientation == ORIENTATION_PORTRAIT) 0 else 60

    // Recomputed on every recomposition. This covers changes whose handlers don't recompute it,
    // such as a sub-option click or the caller replacing modePreferenceSelected.
    showResetOption = isDefaultPreference(
        accessibilityPreference,
        modePreference = modePreferenceSelected.value,
        routePreference = routePreferenceSelectedState,
    )

    // Tracks the screen launch only once for this composition
    val trackScreenLaunch = remember {
        // A plain local captured by the lambda. Because the lambda is remembered, the flag lasts
        // across recompositions but not when the composition is created anew.
        var isScreenLaunchTracked = false
        val track: () -> Unit = {
            if (!isScreenLaunchTracked) {
                onScreenLaunchTrackAnalytics()
                isScreenLaunchTracked = true
            }
        }
        track
    }

        // The Unit key runs this only on entering composition, and the remembered flag guards
        // against a second report.
        LaunchedEffect(Unit){
            trackScreenLaunch()
        }
        // Keyed on the flag, so the four-second timer starts whenever the notice goes from hidden
        // to shown. Setting the flag true again while it is already true doesn't restart the
        // effect, so the notice still closes four seconds after it first appeared, now showing the
        // newer text. Leaving composition cancels the delay.
        LaunchedEffect(showAccessibilityChangeTextDialog) {
            if (showAccessibilityChangeTextDialog) {
                // Four thousand milliseconds, so the notice stays up for four seconds.
                delay(4000)
                showAccessibilityChangeTextDialog = false
            }
        }
        // The Box stacks the panel and the notice, and the notice is declared last so it draws
        // above the panel.
        Box(contentAlignment = Alignment.TopStart) {
            // The 54 dp top padding leaves a gap above the panel, and the clip rounds only the top
            // two corners. The background is applied after the clip so it follows that shape.
            Column(
                modifier = Modifier
                    .padding(top = 54.dp)
                    .clip(
                        RoundedCornerShape(
                            topStart = 12.dp,
                            topEnd = 12.dp,
                        ),
                    )
                    .background(colorResource(id = R.color.ui_01_background))
                    .nestedScroll(nestedScrollInteropConnection)
                    .fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // Cancel and done only forward to the caller and never touch local state.
                ToolBarWithButtons(
                    modifier = Modifier
                        .background(colorResource(id = R.color.ui_01_background))
                        .padding(start = 30.dp, top = 17.dp, end = 30.dp, bottom = 18.dp),
                    buttonLeftText = stringResource(R.string.toolbar_left_button),
                    buttonRightText = stringResource(R.string.toolbar_right_button),
                    showLeftButton = true,
                    leftIcon = stringResource(id = R.string.toolbar_button_icon),
                    rightIcon = stringResource(id = R.string.toolbar_button_icon),
                    onLeftOptionClick = {
                        onCancelClicked()
                    },
                    onRightOptionClick = {
                        onDoneClicked()
                    },
                )
                // Only this column scrolls, so the toolbar above it stays fixed.
                Column(
                    modifier = Modifier
                        .verticalScroll(scrollState)
                        .padding(
                            start = (horizontalPadding + 12).dp,
                            end = (horizontalPadding + 12).dp,
                        ),
                ) {
                    LightText(
                        text = stringResource(id = R.string.journey_options_title),
                        modifier = Modifier
                            .padding(18.dp, 18.dp, 18.dp, 18.dp)
                            .semantics { heading() },
                        textColor = colorResource(id = R.color.text_03),
                        textSize = 28.sp,
                    )
                    // Top piece of a grouped card. The sub-option rows below use the Middle and
                    // Bottom shapes to finish it.
                    TitledSwitchView(
                        modifier = Modifier,
                        titleText = stringResource(id = R.string.accessibility_switch_title),
                        defaultState = showAccessibilityToggleStatus,
                        padding = 5.dp,
                        backGroundShape = BackgroundShape.Top,
                        onSwitchClick = { toggleState ->
                            showAccessibilityToggleStatus = toggleState
                            accessibilityPreference =
                                if (toggleState) {
                                    // Turning the switch on restores the previous requirement, or
                                    // falls back to step-free to platform when there was none. For
                                    // example, a previous USE_ESCALATORS gives USE_ESCALATORS, and
                                    // a previous NO_REQUIREMENTS gives STEP_FREE_TO_PLATFORM.
                                    // Turning it off clears the requirement to NO_REQUIREMENTS,
                                    // and either result is reported before the analytics call.
                                    when {
                                        prevAccessibilityPreference == AccessibilityPreference.NO_REQUIREMENTS -> AccessibilityPreference.STEP_FREE_TO_PLATFORM
                                        else -> prevAccessibilityPreference
                                    }
                                } else AccessibilityPreference.NO_REQUIREMENTS
                            onAccessibilityPreferenceSelected(accessibilityPreference)
                            onAccessibilitySwitchAnalytics(toggleState)
                            val changeText =
                                if (accessibilityPreference == AccessibilityPreference.STEP_FREE_TO_PLATFORM ||
                                    accessibilityPreference == AccessibilityPreference.STEP_FREE_TO_VEHICLE
                                ) {
                                    // Both step-free choices share one message. Every other
                                    // result, including switching off, gets the general message.
                                    context.getString(R.string.step_free_change_message)
                                } else {
                                    context.getString(R.string.accessibility_change_message)
                                }
                            coroutineScope.launch {
                                // The message is set before the flag is raised, and the
                                // LaunchedEffect keyed on the flag then schedules the hide.
                                accessibilityChangeText = changeText
                                showAccessibilityChangeTextDialog = true
                            }
                            showResetOption = isDefaultPreference(
                                accessibilityPreference,
                                modePreference = modePreferenceSelected.value,
                                routePreference = routePreferenceSelectedState,
                            )
                        },
                    )
                    // Sub-options only appear while the switch is on.
                    if (showAccessibilityToggleStatus) {
                        // Each row's shape depends on its index: the last entry takes Bottom and
                        // all others take Middle, because the switch above is the Top. A row
                        // counts as selected when the preference's value equals the option's
                        // preferenceValue.
                        ModeOption.entries.forEachIndexed { index, modeOption ->
                            val text: String =
                                if (accessibilityPreference.value == modeOption.preferenceValue) {
                                    // Used only as the accessibility click label, so screen
                                    // readers announce whether the row is chosen.
                                    context.getString(R.string.option_selected)
                                } else {
                                    context.getString(R.string.option_not_selected)
                                }
                            val optionTitle = stringResource(modeOption.titleRes)
                            // The whole row is the click target. indication = null removes the
                            // press ripple, and the RadioButton's onClick = null leaves it as a
                            // display only.
                            ConstraintLayout(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(top = 1.dp)
                                    .wrapContentHeight(Alignment.CenterVertically)
                                    .semantics { onClick(label = text, action = null) }
                                    .background(
                                        colorResource(id = R.color.option_background),
                                        if (index == ModeOption.entries.size - 1) BackgroundShape.Bottom.shape else BackgroundShape.Middle.shape,
                                    )
                                    .clickable(
                                        interactionSource = remember { MutableInteractionSource() },
                                        indication = null,
                                    ) {
                                        // This when has no else branch, so it covers every
                                        // ModeOption entry. Note that STEP_FREE_TO_TRAIN maps to
                                        // STEP_FREE_TO_VEHICLE. The notice follows the same
                                        // message rule as the switch, and reset state is refreshed
                                        // by the recomposition step rather than here.
                                        accessibilityPreference = when (modeOption) {
                                            ModeOption.STEP_FREE_TO_PLATFORM -> AccessibilityPreference.STEP_FREE_TO_PLATFORM
                                            ModeOption.STEP_FREE_TO_TRAIN -> AccessibilityPreference.STEP_FREE_TO_VEHICLE
                                            ModeOption.USE_ESCALATORS -> AccessibilityPreference.USE_ESCALATORS
                                            ModeOption.USE_STAIRS -> AccessibilityPreference.USE_STAIRS
                                        }
                                        onAccessibilityPreferenceSelected(accessibilityPreference)
                                        val changeText =
                                            if (accessibilityPreference == AccessibilityPreference.STEP_FREE_TO_PLATFORM ||
                                                accessibilityPreference == AccessibilityPreference.STEP_FREE_TO_VEHICLE
                                            ) {
                                                context.getString(R.string.step_free_change_message)
                                            } else {
                                                context.getString(R.string.accessibility_change_message)
                                            }
                                        coroutineScope.launch {
                                            accessibilityChangeText = changeText
                                            showAccessibilityChangeTextDialog = true
                                        }
                                    },
                            ) {
                                val (iconRef, titleRef, radioRef) = createRefs()
                                // Only the two step-free options show an icon
                                if (index <= 1) {
                                    // The icon is chosen by position: index 0 gets the platform
                                    // icon and index 1 the train icon.
                                    Image(
                                        painter = if (index == 0) {
                                            painterResource(R.drawable.ic_step_free_platform)
                                        } else {
                                            painterResource(R.drawable.ic_step_free_train)
                                        },
                                        contentDescription = "",
                                        modifier = Modifier
                                            .constrainAs(iconRef) {
                                                // The icon sits right after the title's end and is
                                                // centred on the title, not on the whole row.
                                                start.linkTo(titleRef.end)
                                                top.linkTo(titleRef.top)
                                                bottom.linkTo(titleRef.bottom)
                                            }
                                            .padding(start = 12.dp)
                                            .wrapContentSize(),
                                    )
                                }
                                // The title is pinned to the row start, and its 20 dp top and
                                // bottom padding sets the row height.
                                LabelText(
                                    text = optionTitle,
                                    modifier = Modifier
                                        .constrainAs(titleRef) {
                                            start.linkTo(parent.start)
                                            top.linkTo(parent.top)
                                            bottom.linkTo(parent.bottom)
                                        }
                                        .padding(start = 18.dp, top = 20.dp, bottom = 20.dp),
                                    textColor = colorResource(id = R.color.text_03),
                                    textSize = 18.sp,
                                )
                                // Pinned to the row end and centred vertically. It shows the same
                                // selection test used for the click label.
                                RadioButton(
                                    selected = accessibilityPreference.value == modeOption.preferenceValue,
                                    onClick = null,
                                    modifier = Modifier
                                        .constrainAs(radioRef) {
                                            end.linkTo(parent.end)
                                            top.linkTo(parent.top)
                                            bottom.linkTo(parent.bottom)
                                        }
                                        .padding(end = 10.dp)
                                        .wrapContentSize(),
                                    colors = RadioButtonDefaults.colors(selectedColor = colorResource(id = R.color.text_03)),
                                )
                            }
                        }
                        // The note appears for either step-free choice and only while the switch
                        // is on.
                        if (accessibilityPreference == AccessibilityPreference.STEP_FREE_TO_VEHICLE ||
                            accessibilityPreference == AccessibilityPreference.STEP_FREE_TO_PLATFORM
                        ) {
                            BodyText(
                                text = stringResource(id = R.string.step_free_note),
                                modifier = Modifier.padding(start = 18.dp, top = 20.dp, bottom = 12.dp),
                                textColor = colorResource(id = R.color.text_03),
                                textSize = 16.sp,
                            )
                        }
                    }
                    // A when with values as branches compares by equality, so only exact matches
                    // of the two preset mode sets get fixed labels.
                    val customModeText = when (modePreferenceSelected.value) {
                        ModePreference.allUserSelectableModes() -> stringResource(R.string.all_modes)
                        ModePreference.walkingAndCyclingOnly() -> stringResource(R.string.walking_and_cycling_only)
                        else -> {
                            val modes = modePreferenceSelected.value.modes
                            // With exactly three modes, the label is the prettyName of the first
                            // mode that is neither walking nor cycling. If there is no such mode,
                            // the label is empty.
                            if (modes.size == 3) {
                                modes.firstOrNull { mode ->
                                    when (mode) {
                                        ModePreference.Mode.WALKING -> false
                                        ModePreference.Mode.CYCLE -> false
                                        else -> true
                                    }
                                }?.prettyName ?: ""
                            } else {
                                // For any other size, the count is the size minus two; for
                                // example, five modes show 3.
                                stringResource(R.string.selected_modes_count, modes.size - 2)
                            }
                        }
                    }

                    // The hint style is used whenever the modes differ from all selectable modes.
                    // A tap only calls onModeClicked, and any new choice comes back through the
                    // shared modePreferenceSelected.
                    LinkWithHint(
                        modifier = Modifier.padding(top = 12.dp, bottom = 12.dp),
                        textItem = stringResource(R.string.modes_title),
                        hintText = customModeText,
                        drawableStart = R.drawable.ic_modes,
                        showHintTextStyle = modePreferenceSelected.value != ModePreference.allUserSelectableModes(),
                        backGroundShape = BackgroundShape.Single,
                        onLinkWithHintClick = { onModeClicked() },
                    )

                    // The three route rows form one card: the first is Top, the last is Bottom,
                    // and any between are Middle.
                    RouteOption.entries.forEachIndexed { index, routeOption ->
                        val text: String = if (routePreferenceSelectedState.value == routeOption.preferenceValue) {
                            context.getString(R.string.option_selected)
                        } else {
                            context.getString(R.string.option_not_selected)
                        }
                        val optionTitle = stringResource(routeOption.titleRes)
                        ConstraintLayout(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(top = 1.dp)
                                .wrapContentHeight(Alignment.CenterVertically)
                                .semantics { onClick(label = text, action = null) }
                                .background(
                                    colorResource(id = R.color.option_background),
                                    if (index == 0) {
                                        BackgroundShape.Top.shape
                                    } else if (index == RouteOption.entries.size - 1) {
                                        BackgroundShape.Bottom.shape
                                    } else {
                                        BackgroundShape.Middle.shape
                                    },
                                )
                                .clickable(
                                    interactionSource = remember { MutableInteractionSource() },
                                    indication = null,
                                ) {
                                    // An exhaustive when over the three RouteOption entries.
                                    // Unlike a sub-option click, this handler reports the new
                                    // route and recomputes reset state at once.
                                    routePreferenceSelectedState = when (routeOption) {
                                        RouteOption.FASTEST_ROUTES -> RoutePreference.LEAST_TIME
                                        RouteOption.FEWEST_CHANGES -> RoutePreference.LEAST_INTERCHANGE
                                        RouteOption.LEAST_WALKING -> RoutePreference.LEAST_WALKING
                                    }
                                    onRoutePreferenceSelected(routePreferenceSelectedState)
                                    showResetOption =
                                        isDefaultPreference(
                                            accessibilityPreference,
                                            modePreference = modePreferenceSelected.value,
                                            routePreference = routePreferenceSelectedState,
                                        )
                                },
                        ) {
                            val (titleRef, radioRef) = createRefs()
                            LabelText(
                                text = optionTitle,
                                modifier = Modifier
                                    .constrainAs(titleRef) {
                                        start.linkTo(parent.start)
                                        top.linkTo(parent.top)
                                        bottom.linkTo(parent.bottom)
                                    }
                                    .padding(start = 18.dp, top = 20.dp, bottom = 20.dp),
                                textColor = colorResource(id = R.color.text_03),
                                textSize = 18.sp,
                            )
                            RadioButton(
                                selected = routePreferenceSelectedState.value == routeOption.preferenceValue,
                                onClick = null,
                                modifier = Modifier
                                    .constrainAs(radioRef) {
                                        end.linkTo(parent.end)
                                        top.linkTo(parent.top)
                                        bottom.linkTo(parent.bottom)
                                    }
                                    .padding(end = 10.dp)
                                    .wrapContentSize(),
                                colors = RadioButtonDefaults.colors(selectedColor = colorResource(id = R.color.text_03)),
                            )
                        }
                    }
                    // showResetOption is true while every preference is still the default
                    IconTextButton(
                        modifier = Modifier.padding(top = 12.dp, bottom = 24.dp),
                        text = stringResource(id = R.string.reset_options),
                        icon = if (showResetOption) R.drawable.ic_reset_disabled else R.drawable.ic_reset,
                        textColor = if (showResetOption) {
                            // Disabled colour and disabled icon while all preferences are
                            // defaults.
                            colorResource(id = R.color.text_disabled)
                        } else {
                            colorResource(id = R.color.text_03)
                        },
                        padding = 5.dp,
                        backGroundShape = BackgroundShape.Single,
                        onClick = {
                            if (!showResetOption) {
                                // The caller is told first, then local state goes back to the
                                // values isDefaultPreference checks for.
                                // onAccessibilityPreferenceSelected and onRoutePreferenceSelected
                                // are not called on reset.
                                onResetClicked()
                                accessibilityPreference = AccessibilityPreference.NO_REQUIREMENTS
                                showAccessibilityToggleStatus = false
                                // Writing the shared MutableState changes the caller's mode
                                // preference as well as this screen's.
                                modePreferenceSelected.value = ModePreference.allUserSelectableModes()
                                routePreferenceSelectedState = RoutePreference.LEAST_TIME
                            }
                        },
                    )
                }
            }
            // Shown until the LaunchedEffect clears the flag: centred horizontally, 220 dp from
            // the top, with white text on a black rounded background.
            if (showAccessibilityChangeTextDialog) {
                Box(
                    modifier = Modifier
                        .align(Alignment.TopCenter)
                        .padding(start = 32.dp, top = 220.dp, end = 32.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    Column(
                        modifier = Modifier.background(Color.Black, RoundedCornerShape(32.dp)),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        // A fixed title above the changing message held in
                        // accessibilityChangeText.
                        BodyText(
                            text = stringResource(id = R.string.accessibility_change_title),
                            modifier = Modifier.padding(start = 20.dp, top = 10.dp, end = 20.dp),
                            textColor = Color.White,
                            textAlign = TextAlign.Center,
                        )
                        LightText(
                            text = accessibilityChangeText,
                            modifier = Modifier.padding(start = 20.dp, end = 20.dp, bottom = 10.dp),
                            textColor = Color.White,
                            textAlign = TextAlign.Center,
                        )
                    }
                }
            }
        }
    }
/**
 * True only when all three are defaults: all user-selectable modes, NO_REQUIREMENTS and
 * LEAST_TIME. For example, choosing LEAST_WALKING alone makes it false. The mode check uses
 * ModePreference equality against a new allUserSelectableModes() result.
 */
fun isDefaultPreference(
    accessibilityPreference: AccessibilityPreference,
    modePreference : ModePreference,
    routePreference: RoutePreference,
):Boolean{
    return modePreference == ModePreference.allUserSelectableModes() &&
        accessibilityPreference == AccessibilityPreference.NO_REQUIREMENTS &&
        routePreference == RoutePreference.LEAST_TIME}
