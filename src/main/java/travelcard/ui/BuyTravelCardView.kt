/*
 * Renders a full-width tappable banner offering a travel card, with an optional heading, a
 * subtitle and an image stacked beneath the text. A tap anywhere in the padded box calls
 * onBuyTravelCardClicked, shows no press feedback, and is exposed to accessibility services as a
 * button with a localized action label. The showHeading flag alone decides whether the heading is
 * drawn.
 */
package travelcard.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import app.R
import bottomsheet.LightText
import bottomsheet.MediumText
@Composable
fun BuyTravelCardView(
  onBuyTravelCardClicked: () -> Unit,
  showHeading: Boolean,
  heading: String = "",
  subtitle: String,
) {
  // Passed below as onClickLabel so accessibility services can describe what a tap does.
  val a11yOnClickActionText = stringResource(R.string.buy_travel_card_action_label)

  Box(
    modifier =
      Modifier
        .composed {
          // remember keeps one interaction source across recompositions, and composed gives that
          // remember a composition scope per element.
          val interactionSource = remember { MutableInteractionSource() }
          // Because clickable comes before padding, the padding area is also part of the touch
          // target, and indication = null removes the visual press effect.
          clickable(
            interactionSource = interactionSource,
            onClick = onBuyTravelCardClicked,
            indication = null,
            role = Role.Button,
            onClickLabel = a11yOnClickActionText,
          )
        }
        .fillMaxWidth()
        .padding(
          start = dimensionResource(R.dimen.horizontal_padding),
          top = 20.dp,
          end = dimensionResource(R.dimen.horizontal_padding),
          bottom = 20.dp,
        ),
    contentAlignment = Alignment.TopStart,
  ) {
    ConstraintLayout(
      modifier =
        Modifier
          .fillMaxWidth(),
    ) {
      val (column, image) = createRefs()

      // Column with heading and message
      // Width should wrap content
      Column(
        modifier =
          Modifier.constrainAs(column) {
            top.linkTo(parent.top)
            // Linking the column's bottom to the image's top keeps the text stacked above the
            // image.
            bottom.linkTo(image.top)
            width = Dimension.wrapContent
          },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
      ) {
        if (showHeading) {
          // The heading semantics let screen reader users jump to this text by heading navigation.
          MediumText(
            text = heading,
            modifier = Modifier
              .padding(
                bottom = 9.dp,
              )
              .semantics(
                mergeDescendants = false,
                properties = { heading() },
              ),
            fontSize = 18.sp,
          )
        }
        LightText(
          text = subtitle,
          fontSize = 16.sp,
        )
      }

      // Image
      Box(
        modifier =
          Modifier.constrainAs(image) {
            // The image is anchored only to the parent's bottom edge, so it closes the layout
            // below the text.
            bottom.linkTo(parent.bottom)
          },
        contentAlignment = Alignment.TopStart,
      ) {
        // The localized content description gives screen readers a description of the image.
        Image(
          painterResource(id = R.drawable.travel_card_image),
          contentDescription = stringResource(id = R.string.travel_card_image_description),
        )
      }
    }
  }
}
