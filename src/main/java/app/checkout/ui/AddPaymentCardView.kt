/*
 * Draws a white card with a 2dp blue rounded border that holds one full-width tappable row
 * labelled "Add payment card". Tapping the row calls onAddCardClicked. The caller's modifier comes
 * before the border and background, so any padding or size the caller sets sits outside the
 * border.
 */
package app.checkout.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import app.designsystem.ArrangementSpec
import app.designsystem.ButtonRow
import app.resources.ColorIds
import app.navigation.DimenIds

@Composable
fun AddPaymentCardView(
    modifier: Modifier = Modifier,
    onAddCardClicked: () -> Unit
) {

    val primaryBlue = colorResource(id = ColorIds.primaryBlue)

    // The background uses the same 12dp shape as the border, so the white fill stays inside the
    // rounded corners and the border draws over it.
    Column(
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top,
        modifier = modifier
            .border(
                width = 2.dp,
                color = primaryBlue,
                shape = RoundedCornerShape(12.dp)
            )
            .background(Color.White, RoundedCornerShape(12.dp))
    ){
        // The minimum height of 88dp includes the 20dp top and bottom padding, which leaves at
        // least 48dp for the label. Because clickable comes after padding, only the area inside
        // the padding is tappable and shows the ripple.
        ButtonRow(
            arrangement = ArrangementSpec.SpaceBetween,
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = 88.dp)
                .padding(start = dimensionResource(id = DimenIds.horizontalPadding), top = 20.dp, end = dimensionResource(id = DimenIds.horizontalPadding), bottom = 20.dp)
                .clickable(role = Role.Button, onClick = onAddCardClicked),
        ) {
            Text(text = "Add payment card")
        }

    }

}
