/*
 * Shows a checkout success screen: a filled circle, a heading title, a description and a done
 * button stacked in one ConstraintLayout. The orientation is read once per composition and feeds
 * every child's constraints, margins and padding, so a rotation recomposes with the other layout.
 * In portrait the circle starts lower and the button is pushed to the bottom. In landscape the
 * description is anchored above the button instead. Tapping the button calls onDoneClicked.
 */
package app.checkout.ui

import android.content.res.Configuration
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import app.R
import bottomsheet.ActionButton
import bottomsheet.ButtonColor
import bottomsheet.LightText
import bottomsheet.MediumText
@Composable
fun CheckoutCompletionView(
    onDoneClicked: () -> Unit,
    modifier: Modifier
) {
    // Only ORIENTATION_PORTRAIT counts as portrait, so landscape and an undefined orientation both
    // take the non-portrait branches below.
    val isPortrait = LocalConfiguration.current.orientation == Configuration.ORIENTATION_PORTRAIT
    // The scroll keeps the content reachable when it is taller than the screen, as it can be in
    // landscape.
    // The layout is at least as tall as the screen area, so the button's bias can take effect.
    BoxWithConstraints(modifier = modifier.fillMaxHeight().fillMaxWidth()) {
    // When the incoming height is unbounded, as inside another vertical scroller, the minimum
    // falls back to 0.dp and the layout simply wraps its content.
    ConstraintLayout(
        modifier =
            Modifier
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
                .heightIn(min = if (constraints.hasBoundedHeight) maxHeight else 0.dp)
    ) {
        // Each of the four references must be bound by exactly one constrainAs below; constraints
        // that name a reference point at the composable bound to it.
        val (successCircle, title, description, doneButton) = createRefs()
        Box(
            modifier =
                Modifier
                    .size(144.dp)
                    .clip(CircleShape)
                    .background(colorResource(R.color.success_circle))
                    .constrainAs(successCircle) {
                        // A 135.dp top margin in portrait against 1.dp otherwise keeps the circle
                        // near the top in landscape, where vertical space is scarce.
                        top.linkTo(parent.top, margin = if (isPortrait) 135.dp else 1.dp)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                    }
        )
        MediumText(
            text = stringResource(R.string.checkout_completion_title),
            modifier =
                Modifier
                    .constrainAs(title) {
                        // The 30.dp gap comes from padding applied after constrainAs, so it lies
                        // inside the text's own bounds rather than being a constraint margin.
                        top.linkTo(successCircle.bottom)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                    }
                    .padding(top = 30.dp)
                    .semantics { heading() }
                    .fillMaxWidth(),
            color = colorResource(R.color.text_primary),
            fontSize = 26.sp,
            textAlign = TextAlign.Center
        )
        LightText(
            text = stringResource(R.string.checkout_completion_description),
            modifier =
                Modifier
                    .constrainAs(description) {
                        top.linkTo(title.bottom)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                        // In landscape the description is linked both to the title and to the
                        // button, so with the default bias it sits centered in any space between
                        // them.
                        if (!isPortrait) {
                            bottom.linkTo(doneButton.top, margin = 20.dp)
                        }
                    }
                    .padding(start = 32.dp, top = 24.dp, end = 32.dp)
                    .fillMaxWidth(),
            color = colorResource(R.color.text_primary),
            fontSize = 16.sp,
            textAlign = TextAlign.Center
        )

        // In portrait, wrapContentSize after fillMaxWidth and padding measures the button at its
        // own size and places it at bottom center within the padded full-width slot. The
        // contentDescription repeats the visible label.
        ActionButton(
            buttonColor = ButtonColor.PRIMARY_BLUE,
            text = stringResource(R.string.done),
            contentDescription = stringResource(R.string.done),
            onActionClicked = { onDoneClicked() },
            modifier =
                Modifier
                    .constrainAs(doneButton) {
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                        // This is the only vertical link in landscape, so there the button rests
                        // at the layout's bottom edge.
                        bottom.linkTo(parent.bottom)
                        // In portrait the button also stays below the description, at the
                        // bottom where the screen is tall enough; on a short one the content scrolls.
                        if (isPortrait) {
                            top.linkTo(description.bottom, margin = 20.dp)
                            // With top and bottom both linked, a bias of 1 puts all spare space
                            // above the button. For example, if the description ends at 500.dp in
                            // an 800.dp layout, the button drops to the bottom instead of sitting
                            // just under the text.
                            verticalBias = 1f
                        }
                    }
                    .fillMaxWidth()
                    .padding(
                        start = 32.dp,
                        end = 32.dp,
                        bottom = if (isPortrait) 34.dp else 20.dp
                    )
                    .then(
                        if (isPortrait) Modifier.wrapContentSize(Alignment.BottomCenter) else Modifier
                    )
        )
    }
    }
}
