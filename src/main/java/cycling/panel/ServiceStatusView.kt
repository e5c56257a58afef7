package cycling.panel

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.R
import app.transit.TransportMode
import bottomsheet.LightText
import bottomsheet.MediumText

/**
 * The service row between the two stops of a shuttle, river bus or cable car segment: the
 * mode's status text and the segment's duration. A tap hands the mode's name and the segment's
 * destination to [onServiceStatusTapped].
 */
@Composable
fun ServiceStatusView(
    modifier: Modifier = Modifier,
    mode: TransportMode,
    serviceStatus: String?,
    destination: String?,
    onServiceStatusTapped: (String?, String?) -> Unit
) {
    val statusText = mode.getStatusText(LocalContext.current)
    Column(
        modifier = modifier
            .clickable { onServiceStatusTapped(mode.name, destination) }
            .padding(vertical = 4.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.Start
    ) {
        if (statusText?.isNotEmpty() == true) {
            MediumText(
                text = statusText,
                color = colorResource(mode.getColorRes()),
                fontSize = 16.sp
            )
        }
        if (serviceStatus?.isNotEmpty() == true) {
            LightText(
                text = serviceStatus,
                color = colorResource(R.color.route_text),
                fontSize = 16.sp
            )
        }
    }
}
