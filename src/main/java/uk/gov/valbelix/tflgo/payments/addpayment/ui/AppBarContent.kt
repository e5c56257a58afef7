package uk.gov.valbelix.tflgo.payments.addpayment.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * The body under the add-card app bar: [height] is the gutter kept on either side (wider in
 * landscape), with 20 dp left free at the bottom.
 */
@Composable
fun AppBarContent(
    height: Dp,
    content: @Composable () -> Unit
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = Modifier
            .fillMaxSize()
            .padding(start = height, end = height, bottom = 20.dp)
    ) {
        content()
    }
}
