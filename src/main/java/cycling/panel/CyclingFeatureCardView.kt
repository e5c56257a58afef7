/*
 * Shows a dismissible promotional card for a cycling feature, with every text, image and colour
 * resolved from the ServiceStatus passed in. CyclingFeatureCardView owns the single piece of
 * state, a saved visibility flag. The close button clears that flag, and the card then leaves the
 * layout entirely. The card stacks a title and description above a fixed-height coloured strip,
 * which holds a feature image and a call-to-action button. A tap on the button sends the resolved
 * feature name string to the caller's callback, and it only does so when the status supplies a
 * feature name resource.
 */
package cycling.panel

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.res.ColorRes
import app.res.DrawableRes
import app.res.ResIdsFour
import bottomsheet.ButtonColor
import bottomsheet.ButtonSize
import bottomsheet.FontFamilyHelper
import bottomsheet.TflButtons

/**
 * Cycling feature card.
 *
 * @param featureType The type of feature card.
 *
 * @param onFeatureCardMoreButtonTapped Callback function to handle the click on the CTA button.
 */
@Composable
fun CyclingFeatureCardView(
    featureType: ServiceStatus,
    onFeatureCardMoreButtonTapped: (featureId: String) -> Unit
) {
    // The flag is kept with rememberSaveable, so a dismissal survives recomposition and
    // saved-state restoration such as rotation. Nothing in this file sets it back to true once it
    // is cleared.
    var isVisible by rememberSaveable { mutableStateOf(true) }

    // When the flag is false, the composable emits nothing at all, so the surrounding layout
    // closes the gap instead of leaving an empty card.
    if (isVisible) {
        Card(
            modifier = Modifier
                .padding(12.dp)
                .wrapContentSize(),
            shape = RoundedCornerShape(18.dp),
            backgroundColor = colorResource(id = ColorRes.cardBackground),
            elevation = 2.dp
        ) {
            // In a Box, later children are drawn over earlier ones. The close button is declared
            // first, and the content Column then lies over the same area. The title column's 34 dp
            // end padding keeps its text clear of the 32 dp button at the top end.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentSize(),
                contentAlignment = Alignment.TopStart
            ) {
                // Close Button
                CyclingFeatureCardCloseButton(
                    modifier = Modifier
                        .size(32.dp)
                        .align(Alignment.TopEnd),
                    onClose = {
                        isVisible = false
                    })

                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Card Title and Description
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 18.dp, top = 18.dp, end = 34.dp, bottom = 12.dp),
                        verticalArrangement = Arrangement.spacedBy(18.dp),
                        horizontalAlignment = Alignment.Start
                    ) {
                        // The title and description are looked up through stringResource on each
                        // composition. A ServiceStatus with a different resource id therefore
                        // changes the text without any other state.
                        CyclingFeatureCardTitleView(
                            title = stringResource(featureType.getTitle()),
                            modifier = Modifier.wrapContentWidth()
                        )

                        CyclingFeatureCardDescriptionView(
                            description = stringResource(featureType.getDescription()),
                            modifier = Modifier.wrapContentWidth()
                        )
                    }
                    // Actionable Image Section
                    Box(
                        modifier = Modifier
                            .height(100.dp)
                            .fillMaxWidth()
                            .background(colorResource(id = featureType.getBackgroundColor())),
                        contentAlignment = Alignment.TopStart
                    ) {

                        // Feature Image
                        CyclingFeatureCardImageView(
                            featureImage = painterResource(id = featureType.getImage()),
                            modifier = Modifier
                        )

                        // CTA Button
                        CyclingFeatureCardCTAView(
                            ctaText = stringResource(id = featureType.getCtaText()),
                            ctaActionText = stringResource(id = ResIdsFour.featureCardCtaAction),
                            featureName = featureType.getFeatureNameRes()
                                ?.let { stringResource(id = it) },
                            modifier = Modifier
                                .padding(end = 18.dp, bottom = 18.dp)
                                .align(Alignment.BottomEnd),
                            onFeatureCardMoreButtonTapped = onFeatureCardMoreButtonTapped
                        )
                    }
                }
            }
        }
    }
}

/**
 *  Feature Image view composable.
 */
@Composable
fun CyclingFeatureCardImageView(
    featureImage: Painter,
    modifier: Modifier = Modifier
) {
    // FillHeight scales the painter to the full height of the 100 dp strip and lets the width
    // follow the aspect ratio. CenterStart pins the image to the left edge. A wide image can
    // extend under the CTA button, which is drawn after it and stays on top.
    Image(
        painter = featureImage,
        contentDescription = null,
        modifier = modifier
            .fillMaxHeight(),
        alignment = Alignment.CenterStart,
        contentScale = ContentScale.FillHeight
    )
}

/**
 * Close button for our feature card.
 *
 * @param modifier The modifiers to be applied to the close button.
 * @param onClose Callback function which fires when the close button is tapped.
 */
@Composable
fun CyclingFeatureCardCloseButton(
    modifier: Modifier = Modifier,
    onClose: () -> Unit
) {
    // These resources are resolved here, outside composed. Only plain values are then captured by
    // the click lambda.
    val painter = painterResource(id = DrawableRes.closeIcon)
    val contentDescription = stringResource(id = ResIdsFour.closeButtonDescription)
    // The action label is what accessibility services announce as the tap action, separate from
    // the content description that names the image.
    val actionLabel = stringResource(id = ResIdsFour.closeButtonActionLabel)
    Image(
        painter = painter,
        contentDescription = contentDescription,
        // Clickable without a ripple indication
        modifier = modifier.composed {
            // The remember call needs a composable scope, which is why composed wraps it. Each use
            // of this modifier gets its own interaction source. With indication set to null, no
            // ripple is drawn, while Role.Button still exposes the image as a button to
            // accessibility services.
            clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClickLabel = actionLabel,
                role = Role.Button,
                onClick = { onClose() }
            )
        }
    )
}

/**
 * Description text view.
 *
 * @param description The description string.
 * @param modifier The modifiers to be applied to the description text.
 */
@Composable
fun CyclingFeatureCardDescriptionView(
    description: String,
    modifier: Modifier = Modifier
) {
    // The description uses the regular weight at 18 sp, while the title uses medium weight at 21
    // sp. Both take the same card text colour, so the two differ only by weight and size.
    FontFamilyHelper.RegularText(
        text = description,
        modifier = modifier,
        color = colorResource(id = ColorRes.cardText),
        fontSize = 18.sp
    )
}

/**
 *  Title text view.
 *
 *  @param title The title string.
 *  @param modifier The modifiers to be applied to the title text.
 */
@Composable
fun CyclingFeatureCardTitleView(
    title: String,
    modifier: Modifier = Modifier
) {
    // Marking the title as a heading lets screen reader users jump between headings and land on
    // this card's title.
    FontFamilyHelper.MediumText(
        text = title,
        modifier = modifier.semantics { heading() },
        color = colorResource(id = ColorRes.cardText),
        fontSize = 21.sp,
        textAlign = TextAlign.Left
    )
}

/**
 *  CTA button view composable.
 */
@Composable
fun CyclingFeatureCardCTAView(
    ctaText: String,
    ctaActionText: String,
    featureName: String?,
    modifier: Modifier = Modifier,
    onFeatureCardMoreButtonTapped: (featureId: String) -> Unit
) {
    // The small white secondary style sits on top of the feature's coloured strip. How shortText
    // and fullText are shown is decided by TFLButton.
    TflButtons.TFLButton(
        buttonColor = ButtonColor.SECONDARY_WHITE,
        buttonSize = ButtonSize.SMALL,
        modifier = modifier,
        shortText = ctaText,
        fullText = ctaActionText
    ) {
        // When the status has no feature name resource, featureName is null, so a tap on the
        // button does nothing. When it is present, the callback receives the localized name, not a
        // resource id.
        featureName?.let { feature ->
            onFeatureCardMoreButtonTapped(feature)
        }
    }
}
