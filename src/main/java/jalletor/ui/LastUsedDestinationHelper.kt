/*
 * Two stateless composable form sections for a journey, each a full-width column with a
 * side-padded heading above an input 8dp below it. BusJourneyView passes every text change
 * straight back through onInputChanged and only ever displays the caller's selectedValue, so the
 * caller owns the text. TramTubeRailJourneyView shows selectedValue in a drop-down but ignores
 * which item is picked and only tells the caller to start station selection. Both take their error
 * flag and message from the caller, so validation happens outside these views.
 */
package jalletor.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.navigation.ResourceIds
import app.navigation.StringIds
import bottomsheet.DropDownView
import bottomsheet.MediumText
import bottomsheet.RegularText
import bottomsheet.outlineRegularTextField

/**
 * wrapContentHeight lets the column grow to fit the heading, the field and any error text.
 */
@Composable
fun BusJourneyView(
    modifier: Modifier = Modifier,
    selectedValue: String,
    hasError: Boolean,
    errorMessage: String,
    placeHolder : String,
    onInputChanged: (String) -> Unit,
) = Column(
    modifier = modifier
        .wrapContentHeight()
        .fillMaxWidth(),
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start,
) {
    MediumText(
        stringResource(id = ResourceIds.busJourneyHeading),
        modifier = Modifier.padding(
            start = 10.dp,
            end = 10.dp
        ),
        colorId = colorResource(id = StringIds.textColor),
        fontSize = 16.sp
    )

    // The field displays selectedValue rather than its own state, so a typed character appears
    // only after the caller updates selectedValue from onInputChanged. ImeAction.Done sets the
    // keyboard's action key to Done.
    outlineRegularTextField(
        modifier = Modifier.padding(top = 8.dp),
        placeHolder = placeHolder,
        hasError = hasError,
        errorMessage = errorMessage,
        text = selectedValue,
        onInputChanged = onInputChanged,
        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done)
    )
}

@Composable
fun TramTubeRailJourneyView(
    modifier: Modifier = Modifier,
    selectedValue: String,
    placeHolder: String,
    hasError: Boolean,
    errorMessage: String,
    onSelectStationClicked: () -> Unit
) = Column(
    modifier = modifier
        .wrapContentHeight()
        .fillMaxWidth(),
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start,
) {

    RegularText(
        stringResource(id = ResourceIds.tramTubeRailJourneyHeading),
        modifier = Modifier.padding(
            start = 10.dp,
            end = 10.dp
        ),
        colorId = colorResource(id = StringIds.textColor),
        fontSize = 18.sp
    )

    // placeHolder fills both placeholder and label, so one string serves as both the hint and the
    // label.
    DropDownView(
        modifier = Modifier.padding(top = 8.dp),
        selectedValue = selectedValue,
        hasError = hasError,
        placeholder = placeHolder,
        errorMessage = errorMessage,
        label = placeHolder,
        onItemSelected = {
            onSelectStationClicked.invoke()
        }
    )
}
