/*
 * Draws one tappable row: a "Live" label in the given colour resource, then the last-updated time
 * of date, when a date is given. The whole row forwards taps to onClick. With neither flag set and
 * no date, the row is empty but still takes taps.
 */
package live

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.res.R
import bottomsheet.LightText
import bottomsheet.MediumText
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The "Live" label while updates run, then the time of the last update; a tap asks for a refresh.
 * With alwaysVisible the label shows whatever shouldDisplayLiveIndicator says.
 */
@Composable
fun liveDetailView(
    modifier: Modifier,
    color: Int,
    shouldDisplayLiveIndicator: Boolean,
    alwaysVisible: Boolean,
    date: Date?,
    onClick: () -> Unit
) {
    Row(
        modifier = modifier.clickable { onClick() },
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Either flag shows the label; the spacer only follows it.
        if (shouldDisplayLiveIndicator || alwaysVisible) {
            MediumText(
                title = stringResource(R.string.liveButtonTitle),
                color = colorResource(color),
                fontSize = 16.sp
            )
            Spacer(modifier = Modifier.width(12.dp))
        }
        // The time is 24-hour HH:mm in the UK locale, so 14:05 reads as the last-updated text, a
        // space, then "14:05".
        if (date != null) {
            LightText(
                title = stringResource(R.string.last_updated) + " " +
                    SimpleDateFormat("HH:mm", Locale.UK).format(date),
                color = colorResource(color),
                fontSize = 16.sp
            )
        }
    }
}
