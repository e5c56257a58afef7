/*
 * Lays out a confirmation screen as a top-aligned column. It holds an image, a title from a string
 * resource, the caller's miteViaNumber text and a primary button that calls onContinueClicked. The
 * view keeps no state and leaves navigation on continue to the caller. modifier has no default, so
 * every call site has to pass one. Fixed top paddings of 90, 32, 13 and 182dp set the vertical
 * spacing instead of weights.
 */
package jalletor.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.navigation.DrawableIds
import app.navigation.ResourceIds
import app.navigation.StringIds
import bottomsheet.ButtonColor
import bottomsheet.LightText
import bottomsheet.MediumText
import bottomsheet.TFLButton

@Composable
fun MiteViaAddedView(
    miteViaNumber:String,
    onContinueClicked: () -> Unit,
    modifier: Modifier
) =
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // A null contentDescription marks the image as decorative for accessibility services.
        Image(
            painter = painterResource(id = DrawableIds.miteViaAddedImage),
            contentDescription = null,
            modifier = Modifier
                .padding(top = 90.dp)
                .align(Alignment.CenterHorizontally),
        )
        MediumText(
            stringResource(id = ResourceIds.miteViaAddedTitle),
            Modifier
                .padding(top = 32.dp)
                .align(Alignment.CenterHorizontally),
            colorId = colorResource(id = StringIds.textColor),
            fontSize = 21.sp
        )

        // miteViaNumber is shown exactly as passed, with no formatting.
        LightText(
            fontText = miteViaNumber,
            modifier = Modifier
                .padding(top = 13.dp)
                .align(Alignment.CenterHorizontally),
            colorId = colorResource(id = StringIds.textColor),
            fontSize = 16.sp
        )

        // Unlike the items above, the button has no align modifier, so the column places it by
        // Alignment.Start instead of centering it.
        TFLButton(
            type = ButtonColor.PRIMARY_BLUE,
            modifier = Modifier.padding(top = 182.dp),
            buttonLabel = stringResource(id = ResourceIds.continueButtonLabel),
            onClick = { onContinueClicked() }
        )
    }
