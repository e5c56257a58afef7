/*
 * Draws a signed-out profile card with Jetpack Compose. A caller passes a title, a description and
 * a sign-in callback. The one composable stacks a header section with rounded top corners over an
 * action row with rounded bottom corners, so together they read as one card. The header shows the
 * caller's texts, and the row shows an icon, a sign-in prompt from resources and a button that
 * runs the callback. No state is held: each recomposition reads values only from the parameters
 * and resources.
 */
package app.promotion

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.navigation.DrawableIds
import app.navigation.ResourceIds
import app.navigation.StringIds
import bottomsheet.ButtonColor
import bottomsheet.ButtonSize
import bottomsheet.LightText
import bottomsheet.MediumText
import bottomsheet.RegularText
import bottomsheet.TFLButton

/**
 * Abstract with only a companion member, so the composable is reached through the class name
 * rather than through an instance.
 */
abstract class UserSignedOutProfileView {
    companion object {
        /**
         * Lets Java code call SignedOutProfile as a static method on the class instead of going
         * through the Companion object.
         */
        @JvmStatic
        @Composable
        fun SignedOutProfile(title: String, description: String, onSignInClicked: () -> Unit) {

            // Outer column that spaces the card from its surroundings: 12dp on each side, nothing
            // on top and 36dp below, with height following the content.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 12.0.dp, top = 0.0.dp, end = 12.0.dp, bottom = 36.0.dp)
                    .wrapContentHeight(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Header half of the card: only the top corners are rounded (18dp), so it joins
                // the action row below without a seam.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .background(
                            colorResource(StringIds.profileCardHeader),
                            shape = RoundedCornerShape(
                                topStart = 18.0.dp,
                                topEnd = 18.0.dp,
                                bottomStart = 0.0.dp,
                                bottomEnd = 0.0.dp
                            )
                        ),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The title and description use the same colour resource as the action row's
                    // background, so changing that resource affects both.
                    MediumText(
                        text = title,
                        modifier = Modifier
                            .fillMaxWidth()
                            .wrapContentHeight()
                            .padding(
                                start = 36.0.dp,
                                top = 20.0.dp,
                                end = 36.0.dp,
                                bottom = 0.0.dp
                            ),
                        color = colorResource(StringIds.profileCardAccent),
                        fontSize = 18.0.sp,
                        textAlign = TextAlign.Center
                    )
                    // The title takes no bottom padding and the description no top padding, so
                    // they sit together; 20dp above the title and below the description frames the
                    // pair.
                    LightText(
                        text = description,
                        modifier = Modifier
                            .fillMaxWidth()
                            .wrapContentHeight()
                            .padding(
                                start = 36.0.dp,
                                top = 0.0.dp,
                                end = 36.0.dp,
                                bottom = 20.0.dp
                            ),
                        color = colorResource(StringIds.profileCardAccent),
                        fontSize = 16.0.sp,
                        textAlign = TextAlign.Center
                    )
                }
                // Action row: only its bottom corners are rounded, to match the header's top
                // corners. Children default to Top alignment, but the prompt and the button
                // override this with CenterVertically, so only the icon box sits at the top.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .background(
                            colorResource(StringIds.profileCardAccent), shape = RoundedCornerShape(
                                topStart = 0.0.dp,
                                topEnd = 0.0.dp,
                                bottomStart = 18.0.dp,
                                bottomEnd = 18.0.dp
                            )
                        ),
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.Start
                ) {
                    // Padding comes before width and height, so it lies outside the 48dp circle.
                    // The box takes 18 + 48 = 66dp of width and 21 + 48 + 21 = 90dp of height,
                    // which sets the row's minimum height. The circular background covers only the
                    // inner 48dp.
                    Box(
                        modifier = Modifier
                            .padding(
                                start = 18.0.dp,
                                top = 21.0.dp,
                                end = 0.0.dp,
                                bottom = 21.0.dp
                            )
                            .width(48.0.dp)
                            .height(48.0.dp)
                            .background(
                                colorResource(StringIds.profileIconBackground),
                                shape = CircleShape
                            ),
                        contentAlignment = Alignment.Center
                    ) {
                        Image(
                            painter = painterResource(DrawableIds.signedOutIcon),
                            contentDescription = ""
                        )
                    }
                    // weight(1f) gives the prompt all the width the icon box and the button leave,
                    // which pushes the button to the row's end edge.
                    RegularText(
                        text = stringResource(ResourceIds.signInPrompt),
                        modifier = Modifier
                            .align(Alignment.CenterVertically)
                            .weight(1f)
                            .wrapContentHeight()
                            .padding(
                                start = 22.0.dp,
                                top = 0.0.dp,
                                end = 0.0.dp,
                                bottom = 0.0.dp
                            ),
                        fontSize = 18.0.sp
                    )
                    val buttonSize = ButtonSize.SMALL
                    val buttonColor = ButtonColor.PRIMARY_BLUE
                    // The 18dp end padding mirrors the icon box's 18dp start padding, so the row's
                    // contents are inset evenly on both sides.
                    val buttonModifier = Modifier.padding(
                        top = 0.0.dp,
                        start = 0.0.dp,
                        end = 18.0.dp,
                        bottom = 0.0.dp
                    ).align(alignment = Alignment.CenterVertically)
                    val firstButtonText = stringResource(app.navigation.ResourceIds.signInButton)
                    // Used as the button's accessibilityText, kept separate from the visible label
                    // in firstButtonText.
                    val secondButtonText = stringResource(app.navigation.ResourceIds.signInButtonDescription)
                    // The lambda calls onSignInClicked each time the button is clicked. Nothing
                    // else in this composable reacts to the click.
                    TFLButton(
                        buttonColor = buttonColor,
                        buttonSize = buttonSize,
                        buttonModifier = buttonModifier,
                        buttonText = firstButtonText,
                        accessibilityText = secondButtonText,
                        onClick = { onSignInClicked() }
                    )
                }
            }
        }
    }
}
