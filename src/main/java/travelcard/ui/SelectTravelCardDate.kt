/*
 * Shows a screen for picking a travel card date from an inline calendar that allows dates from
 * today up to 29 days ahead. The caller owns the chosen date: it passes it in as selectedDate,
 * gets new picks through onDateSelected, and must pass the updated value back so the dropdown text
 * and the continue action reflect it. The only local state is whether the calendar is open.
 * Tapping the dropdown opens or closes it, and picking a day reports the time in milliseconds and
 * closes it.
 */
package travelcard.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import android.widget.CalendarView
import androidx.appcompat.view.ContextThemeWrapper
import app.navigation.DrawableIds
import app.navigation.ExtraResourceIds
import app.navigation.ResourceIds
import app.navigation.StringIds
import bottomsheet.ButtonColor
import bottomsheet.DropdownHelper
import bottomsheet.FontFamilyHelper
import bottomsheet.TflButtons
import java.util.Calendar

@Composable
@Suppress("LongMethod")
fun SelectTravelCardDateView(
    selectedDate: Long,
    hasError: Boolean,
    dateDropDownPlaceHolder: String,
    dateErrorMessage: String,
    onContinueClicked: (Long) -> Unit,
    onDateSelected: (Long) -> Unit,
    modifier: Modifier
) {
    // rememberSaveable keeps the calendar open or closed across configuration changes.
    var isCalendarShownState by rememberSaveable { mutableStateOf(false) }
    // Selectable range runs from today up to 29 days ahead
    val calendar = Calendar.getInstance()
    // Both bounds are recomputed on each recomposition and keep the current time of day, not
    // midnight.
    val minDateSelected = calendar.timeInMillis
    // Day addition rolls over month ends; for example, 20 January plus 29 days gives 18 February.
    calendar.add(Calendar.DAY_OF_MONTH, 29)
    val maxDateSelected = calendar.timeInMillis

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = modifier
    ) {
        FontFamilyHelper.MediumText(
            stringResource(ResourceIds.travelCardDateTitle),
            Modifier
                .padding(top = 33.dp)
                .semantics { heading() }
                .wrapContentWidth(), colorResource(
                StringIds.stringId13
            ),
            26.sp
        )
        FontFamilyHelper.LightText(
            stringResource(id = ResourceIds.travelCardDateDescription),
            modifier = Modifier.padding(top = 36.dp),
            fontSize = 16.sp
        )

        FontFamilyHelper.MediumText(
            stringResource(id = ResourceIds.travelCardDateLabel),
            modifier = Modifier.padding(top = 38.dp),
            colorResource(StringIds.stringId13),
            16.sp
        )

        // An empty formatted date selects the empty-state text; otherwise the formatted date is
        // inserted into the selected-date string.
        val placeHolder = if (selectedDateText(selectedDate).isEmpty()) {
            stringResource(id = ResourceIds.dateDropDownEmptyText)
        } else {
            stringResource(id = ResourceIds.dateDropDownSelectedText, selectedDateText(selectedDate))
        }

        DropdownHelper.DropDownView(
            Modifier.padding(top = 8.dp),
            selectedDateText(selectedDate),
            hasError,
            dateDropDownPlaceHolder,
            dateErrorMessage,
            placeHolder,
            painterResource(id = DrawableIds.dropDownIcon)
        ) {
            // Toggling means a second tap closes the calendar without changing the date.
            isCalendarShownState = !isCalendarShownState
        }

        if (isCalendarShownState) {
            // The factory runs only when the view is created. Because the view leaves the
            // composition when the calendar closes, each reopening rebuilds it from the current
            // selectedDate.
            AndroidView(
                factory = { context ->
                    CalendarView(
                        ContextThemeWrapper(
                            context,
                            ExtraResourceIds.calendarTheme
                        )
                    ).apply {
                        val calendar = Calendar.getInstance()
                        // A selectedDate of zero or less leaves the calendar on the present
                        // moment.
                        if (selectedDate > 0) {
                            calendar.timeInMillis = selectedDate
                        }
                        // The bounds are applied before setDate; passing true as its third
                        // argument centers the view on that date.
                        minDate = minDateSelected
                        maxDate = maxDateSelected
                        setDate(calendar.timeInMillis, false, true)
                    }
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 18.dp),
                update = { view ->
                    view.setOnDateChangeListener { _, year, month, dayOfMonth ->
                        val calendar = Calendar.getInstance()
                        // The listener's month is zero-based, which matches Calendar.set. Hour and
                        // minute keep the current time because only the date fields are replaced.
                        calendar.set(year, month, dayOfMonth)
                        onDateSelected(calendar.timeInMillis)
                        // Closing the calendar here removes the view, so the next opening starts
                        // from the new selectedDate.
                        isCalendarShownState = false
                    }
                }
            )
        }

        TflButtons.TFLButton(
            color = ButtonColor.PRIMARY_BLUE,
            modifier = Modifier.padding(top = 48.dp, bottom = 72.dp),
            isBold = true,
            text = stringResource(id = ResourceIds.continueButtonText)
        ) {
            // This sends the selectedDate parameter rather than anything read from the calendar,
            // so it is only current once the caller has passed back the value from onDateSelected.
            onContinueClicked(selectedDate)
        }
    }
}
