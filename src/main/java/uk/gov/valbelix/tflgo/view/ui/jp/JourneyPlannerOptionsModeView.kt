/*
 * Renders a full-height, scrollable picker for modes of transport. The user turns modes on or off
 * one row at a time, or all at once with an All modes switch. The working choice is held in a
 * saveable ModePreference. Each ModeWithState's isChecked flag is rewritten from that preference
 * on every recomposition, so every handler updates both together. The edited preference reaches
 * the caller only through the toolbar's back action. SetUpHeader draws the title block, and
 * WalkAndCycleBanner appears under the All modes row whenever no mode is checked.
 */
package uk.gov.valbelix.tflgo.view.ui.jp

import android.content.res.Configuration
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Switch
import androidx.compose.material.SwitchDefaults
import androidx.compose.material.TabRowDefaults
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.LocalMinimumInteractiveComponentEnforcement as LocalMinimumTouchTargetEnforcement
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalConfiguration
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
import androidx.constraintlayout.compose.Dimension
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.R
import common.R as CommonR
import bottomsheet.ToolBarWithButtons
import bottomsheet.LightText
import bottomsheet.MediumText
import bottomsheet.RegularText
import journey.planning.ModePreferenceStates.ModeWithState
import uk.gov.valbelix.tflgo.entities.journeys.ModePreference

/**
 * Takes the starting preference and a map from each mode, with its toggle state, to the drawable
 * resource id used as that row's icon. Rows are drawn in the map's iteration order.
 * onScreenLaunchTrackAnalytics is invoked once, when the view first enters composition.
 */
@OptIn(ExperimentalComposeUiApi::class, ExperimentalMaterial3Api::class, ExperimentalMaterialApi::class)
@Composable
fun JourneyPlannerOptionsModeView(
    modePreferenceSelected: ModePreference,
    modes: Map<ModeWithState, Int>,
    onBackSelected: (ModePreference) -> Unit,
    onScreenLaunchTrackAnalytics: () -> Unit
) {
    // Edits are kept here, not in modePreferenceSelected. That argument is read only as the
    // initial value, so a different argument passed later does not reset the screen.
    var modePreference by rememberSaveable { mutableStateOf(modePreferenceSelected) }

    // Lets scrolling inside this Compose content take part in nested scrolling with an enclosing
    // Android View parent. It is attached to the outer Column below.
    val connection = rememberNestedScrollInteropConnection()
    val scroll = rememberScrollState()


    // Outside portrait, 60dp of extra inset is added on each side of the list, so rows stay
    // narrower on wide screens. For example, each side is 12dp in portrait and 72dp in landscape.
    val portraitPadding =
        if (LocalConfiguration.current.orientation == Configuration.ORIENTATION_PORTRAIT) 0.dp else 60.dp

    // Tracks the screen launch only once
    val onScreenLaunch = remember {
        // The flag lives inside the remembered lambda, so it survives recomposition but starts
        // false again if the view leaves and re-enters composition. Because remember has no keys,
        // the lambda keeps calling the callback captured on first composition.
        var screenLaunched = false
        val trackOnce: () -> Unit = {
            if (!screenLaunched) {
                onScreenLaunchTrackAnalytics()
                screenLaunched = true
            }
        }
        trackOnce
    }

    // Keyed on Unit, this effect runs when the composable enters composition, not on each
    // recomposition.
    LaunchedEffect(Unit) {
        onScreenLaunch()
    }

    // The outer Column leaves 54dp free at the top, rounds only its top corners and fills the
    // remaining space. Nested scroll is attached here so the inner vertical scroll can report to
    // the View parent.
    Column(
        modifier = Modifier
            .padding(top = 54.dp)
            .clip(RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp))
            .background(colorResource(id = R.color.mode_selector_background))
            .nestedScroll(connection)
            .fillMaxSize()
    ) {

        // The back action is the exit point that passes the edited modePreference back to the
        // caller.
        ToolBarWithButtons(
            modifier = Modifier
                .background(colorResource(id = R.color.mode_selector_background))
                .padding(start = 30.dp, top = 17.dp, end = 30.dp, bottom = 18.dp),
            leftButtonText = stringResource(id = R.string.reset_x_filter),
            rightButtonText = stringResource(id = R.string.apply_x_filter),
            isScrolled = false,
            onLeftButtonSelected = {},
            onBackSelected = {
                onBackSelected(modePreference)
            }
        )

        // colorResource can only be called during composition, so these colours are resolved here
        // for the click handlers below to reuse in the press highlight.
        val cardColor = colorResource(id = R.color.mode_selector_switch_selected)
        val pressedRowColor = colorResource(id = R.color.mode_selector_row_pressed)
        // This scope is tied to the composable, so pending highlight coroutines are cancelled if
        // the view leaves composition.
        val coroutineScope = rememberCoroutineScope()

        // Only this inner Column scrolls, so the toolbar above stays fixed while the header and
        // mode list move.
        Column(
            modifier = Modifier
                .verticalScroll(scroll)
                .padding(
                    start = 12.dp + portraitPadding,
                    end = 12.dp + portraitPadding
                )
        )
        {

            SetUpHeader()


            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(
                        cardColor,
                        RoundedCornerShape(8.dp)
                    )
            ) {

                // Keeps each mode's checked state in sync with the current preference
                for ((modeWithState) in modes) {
                    // Destructuring a Map.Entry takes only its key, so the icon id is ignored
                    // here. Because this runs on every recomposition, modePreference is the source
                    // of truth, and any isChecked change not mirrored in it is overwritten.
                    modeWithState.isChecked.value = modePreference.modes.contains(modeWithState.mode)
                }

                // Both flags are remembered without keys, so they are computed once from the
                // freshly synced states and afterwards change only through the handlers below. For
                // example, with 1 of 3 modes checked, masterSwitch starts false and noModeSelected
                // starts false.
                var masterSwitch by remember { mutableStateOf(modes.all { it.key.isChecked.value }) }
                var noModeSelected by remember { mutableStateOf(!modes.any { it.key.isChecked.value }) }

                ConstraintLayout(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 12.dp, top = 12.dp, end = 4.dp, bottom = 12.dp)
                        .wrapContentHeight(Alignment.CenterVertically)
                ) {
                    val (header, toggle) = createRefs()

                    MediumText(
                        text = "All modes",
                        modifier = Modifier
                            .constrainAs(header) {
                                top.linkTo(parent.top)
                                bottom.linkTo(parent.bottom)
                                start.linkTo(parent.start)
                                width = Dimension.fillToConstraints
                            }
                            .padding(start = 8.dp),
                        color = colorResource(id = R.color.mode_selector_row_text),
                        fontSize = 18.sp,
                        style = MaterialTheme.typography.body1
                    )

                    // Turning off minimum touch target enforcement stops the Switch from being
                    // padded out to the larger interactive size, which keeps this row compact.
                    CompositionLocalProvider(LocalMinimumTouchTargetEnforcement provides false) {
                        Switch(
                            checked = masterSwitch,
                            onCheckedChange = { isChecked ->
                                masterSwitch = isChecked
                                if (isChecked) {

                                    // Switching on adds only modes that are not yet checked, so a
                                    // mode already in the preference is not added again. For
                                    // example, with 1 of 3 checked, two modes are added and all
                                    // three end up checked.
                                    modes.entries.forEach { (modeWithState) ->

                                        if (!modeWithState.isChecked.value) {
                                            modePreference = modePreference.copy(
                                                modePreference.modes + modeWithState.mode
                                            )
                                            modeWithState.isChecked.value = true
                                        }
                                    }
                                } else {
                                    // Switching off removes only checked modes. This leaves none
                                    // of the listed modes in the preference, sets noModeSelected
                                    // to true and shows the banner.
                                    modes.entries.forEach { (modeWithState) ->
                                        if (modeWithState.isChecked.value) {
                                            modePreference = modePreference.copy(
                                                modePreference.modes - modeWithState.mode
                                            )
                                            modeWithState.isChecked.value = false
                                        }
                                    }
                                }
                                noModeSelected = !modes.any { it.key.isChecked.value }
                            },
                            modifier = Modifier
                                .constrainAs(toggle) {
                                    top.linkTo(parent.top)
                                    bottom.linkTo(parent.bottom)
                                    end.linkTo(parent.end)
                                }
                                .wrapContentSize(),
                            colors = SwitchDefaults.colors(
                                checkedThumbColor = colorResource(id = R.color.mode_selector_switch),
                                checkedTrackColor = colorResource(id = R.color.mode_selector_switch)
                            )
                        )
                    }
                }
                // Sits directly under the All modes row and is shown only while noModeSelected is
                // true.
                WalkAndCycleBanner(noModeSelected)

                modes.entries.forEach { (modeWithState, iconRes) ->
                    Divider(
                        color = colorResource(id = R.color.mode_selector_background),
                        thickness = 1.dp
                    )
                    // Each row keeps its own background colour state, remembered by its call
                    // position inside the loop.
                    var rowColor by remember { mutableStateOf(cardColor) }
                    // The label describes what a tap will do rather than the current state, so a
                    // checked row is announced with the switch-off text.
                    val clickLabel =
                        if (modeWithState.isChecked.value) stringResource(
                            id = CommonR.string.x_switch_off
                        ) else stringResource(
                            id = CommonR.string.x_switch_on
                        )

                    ConstraintLayout(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(rowColor)
                            .padding(start = 12.dp, top = 12.dp, end = 12.dp, bottom = 12.dp)
                            .wrapContentHeight(Alignment.CenterVertically)
                            .semantics {
                                // Gives the row's click action an accessibility label, since the
                                // row itself has no visible switch.
                                onClick(
                                    label = clickLabel,
                                    action = null
                                )
                            }
                            .clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null
                            ) {
                                // Briefly highlights the tapped row
                                coroutineScope.launch {
                                    // The click lambda cannot suspend, so the highlight runs in
                                    // the remembered scope. The row takes the pressed colour for
                                    // 500 ms, then returns to the card colour.
                                    rowColor = pressedRowColor
                                    delay(500)
                                    rowColor = cardColor
                                }
                                // The flag is flipped first, and the branch below then adds the
                                // mode to modePreference or removes it to match. This keeps both
                                // in agreement before the next recomposition re-syncs them.
                                modeWithState.isChecked.value = !modeWithState.isChecked.value
                                if (modeWithState.isChecked.value) {
                                    modePreference = modePreference.copy(
                                        modePreference.modes + modeWithState.mode
                                    )
                                    modeWithState.isChecked.value = true
                                } else {
                                    modePreference = modePreference.copy(
                                        modePreference.modes - modeWithState.mode
                                    )
                                    modeWithState.isChecked.value = false
                                }
                                // Both summary flags are recomputed across every row after each
                                // tap. For example, unchecking the last checked mode sets
                                // masterSwitch false and noModeSelected true, which shows the
                                // banner. Checking the final unchecked mode turns masterSwitch on.
                                masterSwitch = modes.all { it.key.isChecked.value }
                                noModeSelected = !modes.any { it.key.isChecked.value }
                            }
                    ) {
                        // The icon and the name are linked to each other's edges, with the name
                        // placed 10dp after the icon.
                        val (modeIcon, modeName, checkMark) = createRefs()

                        // A checked mode shows its icon in its own colours, while an unchecked
                        // mode's icon is tinted with the icon colour.
                        Image(
                            painter = painterResource(id = iconRes),
                            contentDescription = "",
                            modifier = Modifier
                                .constrainAs(modeIcon) {
                                    top.linkTo(parent.top)
                                    bottom.linkTo(parent.bottom)
                                    start.linkTo(parent.start)
                                    end.linkTo(modeName.start)
                                }
                                .wrapContentSize(),
                            colorFilter =
                            if (modeWithState.isChecked.value) null
                            else ColorFilter.tint(colorResource(id = R.color.mode_selector_icon))
                        )



                        RegularText(
                            text = modeWithState.mode.prettyName,
                            modifier = Modifier
                                .constrainAs(modeName) {
                                    top.linkTo(parent.top)
                                    bottom.linkTo(parent.bottom)
                                    start.linkTo(modeIcon.end, margin = 10.dp)
                                    width = Dimension.fillToConstraints
                                }
                                .padding(start = 8.dp),
                            color = colorResource(id = R.color.mode_selector_row_text),
                            fontSize = 18.sp,
                            style = MaterialTheme.typography.body1
                        )

                        // The check mark is composed only for checked rows and is pinned to the
                        // row's end.
                        if (modeWithState.isChecked.value) {
                            Image(
                                painter = painterResource(id = R.drawable.ic_check_16_16dp),
                                contentDescription = "",
                                modifier = Modifier
                                    .constrainAs(checkMark) {
                                        top.linkTo(parent.top)
                                        bottom.linkTo(parent.bottom)
                                        end.linkTo(parent.end)
                                    }
                                    .wrapContentSize()
                            )
                        }
                    }
                }
            }


        }
    }
}


/**
 * Draws the title and subtitle above the mode card. The title is marked as a heading so screen
 * readers can jump to it.
 */
@Composable
private fun SetUpHeader() {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    )
    {
        val headerSemantics = Modifier
            .padding(horizontal = 18.dp, vertical = 12.dp)
            .wrapContentWidth()
            .semantics { heading() }

        MediumText(
            text = stringResource(id = CommonR.string.choose_the_modes_of_transport_you_d_like_to_use),
            modifier = headerSemantics,
            color = colorResource(id = R.color.mode_selector_row_text),
            fontSize = 28.sp
        )

        LightText(
            text = stringResource(id = CommonR.string.we_ll_show_you_the_best_journeys),
            modifier = Modifier
                .padding(start = 20.dp, top = 12.dp, end = 30.dp, bottom = 24.dp)
                .wrapContentWidth(),
            color = colorResource(id = R.color.mode_selector_row_text),
            fontSize = 16.sp
        )
    }
}

/**
 * While showBanner is true, shows white notice text on the deselection colour with a divider above
 * it. When showBanner is false it emits nothing.
 */
@Composable
fun WalkAndCycleBanner(showBanner: Boolean) {
    // Reading the updated state always yields the latest showBanner passed in, so the banner
    // follows each recomposition of the caller.
    val state by rememberUpdatedState(showBanner)
    if (state) {
        TabRowDefaults.Divider(
            thickness = 1.dp,
            color = colorResource(id = R.color.mode_selector_background)
        )
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(colorResource(id = R.color.mode_selector_deselection))
                .padding(start = 20.dp, top = 9.dp, end = 20.dp, bottom = 9.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            MediumText(
                text = stringResource(id = CommonR.string.we_re_unable_to_show_you),
                modifier = Modifier.padding(horizontal = 30.dp),
                color = Color.White,
                fontSize = 16.sp, textAlign = TextAlign.Center
            )
            LightText(
                text = stringResource(id = CommonR.string.please_allow_more_travel_time),
                modifier = Modifier
                    .padding(horizontal = 30.dp)
                    .wrapContentWidth(),
                color = Color.White,
                fontSize = 16.sp,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.body1
            )
        }
    }
}
