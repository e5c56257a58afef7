/*
 * Builds a promotion card as one ConstraintLayout whose children are stacked top to bottom by
 * linking each child's top to the bottom of the one above: an optional badge, a heading, body
 * text, an image, and a closing row. That row holds a circular icon beside a message and a button.
 * The only outward effect is the button's click, which calls onLetsGoClicked; showBadge decides
 * whether the badge is composed at all. All text, colours and drawables come from resource ids, so
 * the card follows the current locale and theme resources.
 */
package app.promotion

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import app.navigation.DrawableIds
import app.navigation.ResourceIds
import app.navigation.StringIds
import app.resources.ColorRes
import bottomsheet.AppButton
import bottomsheet.BackgroundShape
import bottomsheet.ButtonColor
import bottomsheet.ButtonSize
import bottomsheet.MediumText
import bottomsheet.RegularText
import typography.scaledSp

/**
 * Stateless: nothing is remembered between recompositions, so a caller changing showBadge just
 * recomposes the card with or without the badge.
 */
@Composable
fun UserPromotionView(onLetsGoClicked: () -> Unit, showBadge: Boolean) {

    // Padding is applied before background, so the 13dp sides and 48dp bottom stay outside the
    // rounded fill; only the inner area is drawn with the card colour.
    ConstraintLayout(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(start = 13.dp, end = 13.dp, top = 0.dp, bottom = 48.dp)
            .background(colorResource(StringIds.promotionCardBackground), RoundedCornerShape(12.dp))

    ) {

        // One reference per child; the constrainAs blocks below use these to chain each child
        // under the previous one.
        val (
            contentBadge,
            contentHeading,
            contentBody,
            contentImage,
            contentButton,
        ) = createRefs()

        // The badge is composed only when showBadge is true, while the heading's top link names
        // contentBadge in both cases.
        if (showBadge) {
            Box(
                modifier = Modifier
                    .padding(start = 13.dp, top = 13.dp)
                    .constrainAs(contentBadge) {
                        // Pinned to the card's top-start corner; the 13dp offset comes from the
                        // padding above, not these zero margins.
                        top.linkTo(parent.top, margin = 0.dp)
                        start.linkTo(parent.start, margin = 0.dp)
                    }
            ) {
                // Wraps the label tightly so the 4dp rounded fill hugs the text plus its 4dp inner
                // padding.
                Box(
                    modifier = Modifier
                        .wrapContentSize()
                        .background(
                            shape = RoundedCornerShape(4.dp),
                            color = colorResource(StringIds.badgeBackground)
                        ),
                ) {
                    // The label reuses the card's background colour as its text colour, drawn on
                    // the badge fill.
                    MediumText(
                        modifier = Modifier.then(Modifier.padding(start = 4.dp, top = 4.dp, end = 4.dp, bottom = 4.dp)),
                        text = stringResource(ResourceIds.badgeText),
                        fontSize = 16.scaledSp,
                        textColor = colorResource(StringIds.promotionCardBackground),
                        textAlignment = TextAlign.Center
                    )
                }
            }
        }


        // Marked as a heading in semantics so screen readers can jump to it; linking both start
        // and end centres it horizontally.
        MediumText(
            modifier = Modifier
                .padding(top = 20.dp)
                .constrainAs(contentHeading) {
                    top.linkTo(contentBadge.bottom)
                    start.linkTo(parent.start, margin = 0.dp)
                    end.linkTo(parent.end, margin = 0.dp)
                }
                .semantics { heading() },
            text = stringResource(ResourceIds.headingText),
            fontSize = 21.sp
        )

        // The 28dp side insets narrow the centred body text compared with the heading.
        RegularText(
            modifier = Modifier
                .padding(
                    start = 28.dp,
                    top = 14.dp,
                    end = 28.dp,
                    bottom = 0.dp
                )
                .constrainAs(contentBody) {
                    top.linkTo(contentHeading.bottom)
                    start.linkTo(parent.start, margin = 0.dp)
                    end.linkTo(parent.end, margin = 0.dp)
                },
            text = stringResource(ResourceIds.bodyText),
            fontSize = 16.sp,
            textAlignment = TextAlign.Center
        )

        // A null contentDescription marks the image as decorative, so accessibility services skip
        // it.
        Image(modifier = Modifier
            .wrapContentSize()
            .padding(top = 14.dp)
            .constrainAs(contentImage) {
                top.linkTo(contentBody.bottom)
                start.linkTo(parent.start, margin = 0.dp)
                end.linkTo(parent.end, margin = 0.dp)
            },
            painter = painterResource(id = DrawableIds.promotionImage),
            contentDescription = null
        )

        // Background comes before padding here, so the colour spans the full width while the 13dp
        // start padding only shifts the icon and column.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .background(colorResource(ColorRes.colorPromotionBackground), BackgroundShape.BottomLarge.shape())
                .padding(start = 13.dp)
                .constrainAs(contentButton) {
                    // Sits directly under the image with no gap, closing the bottom of the card.
                    top.linkTo(contentImage.bottom, margin = 0.dp)
                    start.linkTo(parent.start, margin = 0.dp)
                    end.linkTo(parent.end, margin = 0.dp)
                },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {

            // A fixed 48dp circle, centred vertically in the row whatever the message height.
            Box(
                modifier = Modifier
                    .size(48.dp)
                    .align(Alignment.CenterVertically)
                    .background(colorResource(StringIds.iconCircleBackground), CircleShape)
            ) {
                Image(
                    modifier = Modifier
                        .align(Alignment.Center),
                    painter = painterResource(id = DrawableIds.promotionIcon),
                    contentDescription = null,
                )
            }

            // weight(1f) takes all width left beside the icon: the text spans it, and the button
            // sits under the text at the row's end edge.
            Column(modifier = Modifier.weight(1f)) {
                // After the named start, the remaining values fill the next parameters in order,
                // so top is 30dp, end 17dp and bottom 0dp.
                RegularText(
                    modifier = Modifier
                        .padding(start = 13.dp, 30.dp, 17.dp, 0.dp),
                    text = stringResource(ResourceIds.messageText),
                    textColor = colorResource(ColorRes.colorPromotionText),
                    fontSize = 18.sp
                )

                // Aligned to the column's end edge; the 30dp bottom padding sets the space left
                // under the button inside the coloured row.
                AppButton(
                    backgroundColor = ButtonColor.PRIMARY_BLUE,
                    size = ButtonSize.SMALL,
                    text = stringResource(ResourceIds.buttonText),
                    onClick = { onLetsGoClicked() },
                    modifier = Modifier
                        .align(Alignment.End)
                        .padding(top = 12.dp, end = 17.dp, bottom = 30.dp)
                )
            }
        }

    }
}
