/*
 * Draws one tappable link row with a title, an optional subtitle under it, and a trailing icon or
 * a loading spinner at the far end, on a background whose shape and colour the caller picks. The
 * main showLink builds the row. The other three functions only rename their parameters and pass
 * them on to it, leaving subtitle, loading and padding at their defaults. A tap runs the caller's
 * callback without showing a ripple.
 */
package bottomsheet

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.resources.ColorRes

/**
 * FlowRow needs the layout opt-in. A null icon leaves the end of the row empty, and loading shows
 * a spinner in place of the icon.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun showLink(
    modifier: Modifier,
    linkTitle: String,
    linkSubtitle: String = "",
    @DrawableRes icon: Int?,
    loading: Boolean = false,
    titleColor: Color = colorResource(id = ColorRes.linkText),
    endPadding: Dp = 17.dp,
    backgroundShapeType: BackgroundShape,
    @androidx.annotation.ColorRes backgroundColorRes: Int = ColorRes.linkBackground,
    onLinkClicked: () -> Unit,
    role: Role? = null
) {
    // SpaceBetween keeps the text column at the start and the icon or spinner at the end. With no
    // limit on items per row, the end item wraps to a new line only when both do not fit the
    // width.
    FlowRow(
        modifier = modifier
            .fillMaxWidth()
            .background(
                color = colorResource(id = backgroundColorRes),
                shape = backgroundShapeType.shape()
            )
            // Clickable without a ripple indication
            .composed {
                // Inside composed, remember keeps the same interaction source across
                // recompositions of the modifier. Role is passed through for accessibility
                // services.
                clickable(
                    onClickLabel = null,
                    role = role,
                    interactionSource = remember { MutableInteractionSource() },
                    onClick = { onLinkClicked() },
                    indication = null,
                )
            },
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalArrangement = Arrangement.Top,
        maxItemsInEachRow = Int.MAX_VALUE
    ) {

        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            // With no subtitle, the title gets 20.dp above and below. With a subtitle, the title
            // gets 9.dp above and 0.dp below, and the subtitle gets 9.dp below, so the two lines
            // share the same 9.dp margin.
            val topPadding = if (linkSubtitle.isEmpty()) 20.dp else 9.dp

            RegularText(
                text = linkTitle,
                modifier = Modifier
                    .padding(
                        start = 18.dp,
                        top = topPadding,
                        bottom = if (linkSubtitle.isNotEmpty()) 0.dp else 20.dp
                    )
                    .wrapContentWidth(),
                color = titleColor,
                fontSize = 18.sp
            )

            // The empty default string means there is no subtitle, so nothing is drawn for it.
            if (linkSubtitle.isNotEmpty()) {
                LightText(
                    text = linkSubtitle,
                    modifier = Modifier
                        .padding(
                            start = 18.dp,
                            bottom = topPadding
                        )
                        .wrapContentWidth(),
                    color = colorResource(id = ColorRes.linkText),
                    fontSize = 16.sp
                )
            }

        }

        // Loading takes precedence, so the icon is hidden while the spinner shows.
        if (!loading) {
            icon?.let {
                // The empty content description marks the image as decorative. Its end padding
                // stays at 17.dp whatever endPadding is.
                Image(
                    painter = painterResource(id = it),
                    contentDescription = "",
                    modifier = Modifier
                        .align(Alignment.CenterVertically)
                        .padding(
                            start = 18.dp,
                            end = 17.dp
                        )
                )
            }
        } else {
            // endPadding applies only to this spinner box, which is centred vertically in the row.
            Box(
                Modifier
                    .align(Alignment.CenterVertically)
                    .padding(end = endPadding),
                contentAlignment = Alignment.TopStart
            ) {
                CircularProgressLoadingBar()
            }
        }

    }
}

/**
 * [showLink] for a single-line row under the names the screens use.
 */
@Composable
fun TflLinkView(
    modifier: Modifier = Modifier,
    textValue: String,
    @DrawableRes iconId: Int?,
    backgroundShape: BackgroundShape = BackgroundShape.Single,
    onClicked: () -> Unit
) {
    // Subtitle, loading, colours and role keep showLink's defaults.
    showLink(
        modifier = modifier,
        linkTitle = textValue,
        icon = iconId,
        backgroundShapeType = backgroundShape,
        onLinkClicked = onClicked
    )
}

/**
 * [showLink] for a single-line row under the names the About screen uses; role tells screen
 * readers what the row does.
 */
@Composable
fun showLink(
    modifier: Modifier = Modifier,
    label: String,
    @DrawableRes drawableIdLeadingIcon: Int?,
    backgroundShape: BackgroundShape = BackgroundShape.Single,
    onClickPerformed: () -> Unit,
    role: Role? = null
) {
    // Same as TflLinkView except that role is passed on.
    showLink(
        modifier = modifier,
        linkTitle = label,
        icon = drawableIdLeadingIcon,
        backgroundShapeType = backgroundShape,
        onLinkClicked = onClickPerformed,
        role = role
    )
}

/**
 * [bottomsheet.showLink] under the names the screens use; tintColor colours the title.
 */
object TflLinkView {
    /**
     * Shares its name with the top-level functions, so the call below names the package to reach
     * the top-level function rather than this member.
     */
    @Composable
    fun showLink(
        modifier: Modifier = Modifier,
        text: String,
        @DrawableRes icon: Int?,
        background: BackgroundShape = BackgroundShape.Single,
        @androidx.annotation.ColorRes tintColor: Int = ColorRes.linkText,
        onItemClicked: () -> Unit
    ) {
        // tintColor is resolved to a Color here and used for the title only, while the background
        // keeps its default colour.
        bottomsheet.showLink(
            modifier = modifier,
            linkTitle = text,
            icon = icon,
            titleColor = colorResource(id = tintColor),
            backgroundShapeType = background,
            onLinkClicked = onItemClicked
        )
    }
}
