/*
 * Renders a form that asks how a card was last used: static headings, the journey start time, one
 * radio row per StationItem entry, a mode-specific input view and a Continue button. The caller
 * owns the selected mode and the answer and receives every change through the callbacks, so each
 * shown value comes back in as a parameter on recomposition. Only the two error flags live here;
 * editing clears them, pressing Continue recomputes them, and onContinueClicked fires only when
 * both pass.
 */
package jalletor.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.RadioButton
import androidx.compose.material.RadioButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.navigation.resources.R
import bottomsheet.ButtonColor
import bottomsheet.LightText
import bottomsheet.MediumText
import bottomsheet.RegularText
import bottomsheet.TFLButton
import bottomsheet.UnderTextFieldError
/**
 * journeyStartTime is displayed exactly as given; modeOfTransportSelected is compared with each
 * StationItem mode, and an empty string means no mode is chosen yet.
 */
@Composable
internal fun LastUsedView(
    journeyStartTime: String,
    modeOfTransportSelected: String,
    lastUsedAnswer: String,
    onModeChanged: (String) -> Unit,
    onAnsweredChanged: (String) -> Unit,
    onContinueClicked: (String) -> Unit,
    onSelectStationClicked: () -> Unit,
    modifier: Modifier
) {
    // Both flags stay true while the input is valid; the error views show when they turn false
    val fieldError: MutableState<Boolean> = rememberSaveable { mutableStateOf(true) }
    // rememberSaveable keeps both flags across configuration changes, so an error visible before a
    // rotation is still visible after it.
    val modeError: MutableState<Boolean> = rememberSaveable { mutableStateOf(true) }

    Column(
        modifier = modifier, verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The heading semantics let accessibility services treat this title as a heading when
        // navigating.
        MediumText(
            modifier = Modifier
                .padding(start = 10.dp, end = 10.dp)
                .wrapContentWidth()
                .semantics { heading() },
            text = stringResource(id = R.string.a_title_in_check_oyster_card_last_used),
            color = colorResource(id =  R.color.text_dark_color),
            fontSize = 26.sp)

        LightText(modifier = Modifier
            .padding(start = 10.dp, top = 36.dp, end = 10.dp),
            text = stringResource(id = R.string.l_rail_card_info),
            color = colorResource(id =  R.color.text_dark_color),
            fontSize = 16.sp)

        RegularText(modifier = Modifier
            .padding(start = 10.dp, top = 16.dp, end = 10.dp),
            text = stringResource(id = R.string.n_day_history),
            color = colorResource(id =  R.color.text_dark_color),
            fontSize = 16.sp)

        Row(
            modifier = Modifier
                .wrapContentHeight()
                .padding(start = 5.dp, top = 22.dp, end = 5.dp),
            horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(id = R.drawable.a_multi_line_text_ic_time_24dp),
                contentDescription = "",
                modifier = Modifier
                    .padding(end = 13.dp)
            )

            MediumText(
                text = journeyStartTime,
                color = colorResource(id =  R.color.text_dark_color),
                fontSize = 18.sp
            )

        }

        MediumText(
            modifier = Modifier
                .padding(start = 10.dp, top = 47.dp, end = 10.dp)
                .wrapContentWidth(),
            text = stringResource(id = R.string.s_title_main_mode_of_transport),
            color = colorResource(id =  R.color.text_dark_color),
            fontSize = 16.sp)

        // Each entry gets one row, and the radio button and the whole row share onSelect, so
        // tapping the label also selects. Selecting clears only the mode error and leaves the
        // answer-field error as it was.
        StationItem.values().forEach {
            val onSelect: () -> Unit = {
                setAltFlag(modeError, true)
                onModeChanged(it.mode)
            }
            // Exactly one row is marked selected when the mode string equals that entry's mode;
            // none is marked when it is empty or unmatched.
            val selected = modeOfTransportSelected == it.mode

            Row(
                modifier = Modifier
                    .padding(start = 10.dp, top = 16.dp, end = 10.dp)
                    .clickable(onClick = onSelect),
                verticalAlignment = Alignment.CenterVertically)
            {

                RadioButton(selected = selected,
                    onClick = onSelect,
                    colors =
                    RadioButtonDefaults
                        .colors(selectedColor = colorResource(id =
                        R.color.text_dark_color)))

                LightText(modifier = Modifier
                    .padding(start = 13.dp)
                    .fillMaxWidth(),
                    text = stringResource(id = it.label))
            }
        }

        // The mode error shows only after a Continue press found no mode and stays until a mode
        // row is tapped.
        if (!getAltFlag(modeError)) {
            UnderTextFieldError(
                modifier = Modifier.padding( start = 10.dp, end = 10.dp),
                text = stringResource(id = R.string.z_no_mode_of_transport_selected))
        }

        // The mode picks the input view: bus gets a free-text number field, the four station-based
        // modes get a station picker, and any other value, including empty, shows neither.
        if (modeOfTransportSelected == StationItem.BUS.mode) {

            BusJourneyView(
                modifier = Modifier.padding(top = 41.dp),
                hasError = !getFlag(fieldError),
                errorMessage = stringResource(id = StationItem.BUS.transportName),
                placeHolder = stringResource(id = R.string.k_enter_bus_num),
                selectedValue = lastUsedAnswer,
                onInputChanged = {
                    onAnsweredChanged(it)
                    if (it.isNotBlank()) {
                        // Typing only clears the field error and never raises it, so a blank
                        // answer is flagged again only when Continue is pressed.
                        if (it.isNotEmpty()) {
                            setFlag(fieldError,  true)
                        }
                    }
                })
        }
        else if (modeOfTransportSelected == StationItem.RAIL.mode ||
            modeOfTransportSelected == StationItem.TRAM.mode ||
            modeOfTransportSelected == StationItem.RIVERBOAT.mode ||
            modeOfTransportSelected == StationItem.CABLE_CAR.mode) {

            // The search returns the first entry whose mode matches, and its transportName becomes
            // this view's error text.
            val station =
                StationItem.entries
                    .find { it.mode == modeOfTransportSelected }
            val transport = stringResource(id = station?.transportName ?:
                R.string.m_select_mode_of_transport)

            // The answer here is chosen elsewhere through onSelectStationClicked, and this view
            // only displays lastUsedAnswer. The field flag is shared with the bus view, so an
            // error raised under one mode stays visible after switching until Continue is pressed
            // again.
            TramTubeRailJourneyView(
                modifier = Modifier.padding(top = 41.dp),
                placeHolder= stringResource(id = R.string.a_hint_journey_text),
                selectedValue = lastUsedAnswer,
                hasError = !getFlag(fieldError),
                errorMessage = transport,
                onSelectStationClicked = {
                    onSelectStationClicked()
                }
            )
        }

        // The button is enabled only while a mode string is non-empty; the answer is checked only
        // inside the click handler.
        TFLButton(modifier = Modifier.padding( start = 10.dp, top = 56.dp, end = 10.dp),
            buttonColor = ButtonColor.PRIMARY_BLUE,
            isEnabled = modeOfTransportSelected.isNotEmpty(),
            buttonLabel = stringResource(id = R.string.g_oyster_delay),
            contentDescription = stringResource(id = R.string.b_continue)){

                // Both flags are recomputed on every press before the check. For example, the
                // answer " 12 " passes and onContinueClicked receives "12", while "   " fails,
                // shows the field error and sends nothing.
                setFlag(fieldError, lastUsedAnswer.isNotBlank() && lastUsedAnswer.isNotEmpty())
                setAltFlag(modeError, modeOfTransportSelected.isNotEmpty())

                if (getFlag(fieldError) &&
                    getAltFlag(modeError)) {
                    onContinueClicked(lastUsedAnswer.trim())
                }
            }
    }
}

/**
 * Reads the answer-field flag, where true means no field error is shown.
 */
private fun getFlag(fieldError: MutableState<Boolean>): Boolean {
    return fieldError.value }

/**
 * Writing the state value triggers recomposition of every reader, which shows or hides the field
 * error.
 */
private fun setFlag(fieldError: MutableState<Boolean>, flag: Boolean) {
    fieldError.value = flag }

/**
 * Reads the mode flag, where true means the missing-mode error is hidden.
 */
private fun getAltFlag(modeError: MutableState<Boolean>): Boolean {
    return modeError.value
}

/**
 * Setting false makes the missing-mode error appear on the next recomposition.
 */
private fun setAltFlag(modeError: MutableState<Boolean>, flag: Boolean) {
    modeError.value = flag
}
