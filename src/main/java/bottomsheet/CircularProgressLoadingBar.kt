/*
 * Draws a small loading spinner whose outer colour steps through a fixed list of line colours, and
 * offers it alone or beside a message. CircularProgressLoadingBar runs two infinite animations
 * from one transition: a colour blend that a coroutine moves forward every two seconds, and a
 * scale that grows and shrinks a white inner disc so the coloured part looks like a pulsing ring.
 * CircularProgressLoadingBarWithText puts the spinner next to a string resource when its flag is
 * set. Banner and banner pick the flag and text before delegating to it, while LoadingIndicator
 * centres the spinner alone.
 */
package bottomsheet

import androidx.annotation.StringRes
import androidx.compose.animation.animateColor
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.delay
import app.resources.ColorRes
import uk.gov.valbelix.tflgo.model.enums.UiLineProperties

/**
 * The order here is the order the spinner cycles through, and its size sets the modulo used for
 * the colour index.
 */
private val lines = listOf(
    UiLineProperties.Bakerloo,
    UiLineProperties.Central,
    UiLineProperties.District,
    UiLineProperties.Circle,
    UiLineProperties.HammersmithAndCity,
    UiLineProperties.Jubilee,
    UiLineProperties.Metropolitan,
    UiLineProperties.Northern,
    UiLineProperties.Piccadilly,
    UiLineProperties.Victoria,
    UiLineProperties.WaterlooAndCity,
    UiLineProperties.Weaver,
    UiLineProperties.Windrush,
    UiLineProperties.Liberty,
    UiLineProperties.Lioness,
    UiLineProperties.Mildmay,
    UiLineProperties.Suffragette,
    UiLineProperties.Tram,
    UiLineProperties.DLR,
    UiLineProperties.Elizabeth
)

@Composable
fun CircularProgressLoadingBar() {
    // Each line colour resource is resolved through the current context on every recomposition.
    val colors = lines.map { Color(LocalContext.current.getColor(it.lineColour)) }
    // Index of the colour the blend starts from. The blend targets the next colour, so with 20
    // entries index 19 blends towards index 0.
    var colorIndex by remember { mutableIntStateOf(0) }

    val infiniteTransition = rememberInfiniteTransition(label = "")
    // Each 2000 ms pass runs linearly from the current colour to the next one. Its length matches
    // the coroutine's delay below, so each pass ends roughly when the index moves on.
    val primaryColor by infiniteTransition.animateColor(
        initialValue = colors[colorIndex],
        targetValue = colors[(colorIndex + 1) % colors.size],
        animationSpec = infiniteRepeatable(
            animation = tween(2000, easing = LinearEasing),
            repeatMode = RepeatMode.Restart
        ),
        label = "ColorTransition"
    )

    // Steps to the next line colour every two seconds
    LaunchedEffect("colorIndex") {
        // The key is a constant, so the loop starts once and runs until the composable leaves the
        // composition, which cancels it at delay.
        while (true) {
            delay(2000)
            // For example, with 20 colours, 19 + 1 wraps to 0, so the cycle restarts at the first
            // line colour.
            colorIndex = (colorIndex + 1) % colors.size
        }
    }

    // The white disc's radius moves between 20% and 85% of the outer radius and back, one way per
    // second. The coloured ring is therefore thickest at 0.2 and thinnest at 0.85.
    val scale by infiniteTransition.animateFloat(
        initialValue = .2f,
        targetValue = .85f,
        animationSpec = infiniteRepeatable(
            animation = tween(1000, easing = LinearEasing),
            repeatMode = RepeatMode.Reverse
        ),
        label = "ScaleTransition"
    )

    // The canvas uses the smaller side, so in this 30 dp box the outer radius is 15 dp. The inner
    // radius then ranges from 3 dp to 12.75 dp.
    Box(modifier = Modifier.size(30.dp)) {
        Canvas(
            modifier = Modifier.matchParentSize(),
            onDraw = {
                val size = this.size.minDimension
                val center = Offset(this.size.width / 2, this.size.height / 2)
                val radius = size / 2

                drawCircle(
                    color = primaryColor,
                    radius = radius,
                    center = center
                )

                drawCircle(
                    color = Color.White,
                    radius = radius * scale,
                    center = center
                )
            }
        )
    }
}

@Composable
fun CircularProgressLoadingBarWithText(
    show: Boolean,
    @StringRes textId: Int,
    modifier: Modifier = Modifier
) {
    // When the flag is false nothing is emitted, so the row takes no space in the layout.
    if (show) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
            modifier = modifier.height(60.dp)
        ) {
            CircularProgressLoadingBar()
            RegularText(
                text = stringResource(textId),
                modifier = Modifier
                    .padding(start = 15.dp, end = 30.dp)
                    .wrapContentWidth()
                    .align(Alignment.CenterVertically),
                fontSize = 16.sp,
                color = colorResource(id = ColorRes.loadingText)
            )
        }
    }
}

/**
 * Loading banner: the line-colour spinner with a message. Screens name the flag and the message in
 * several ways; the banner shows when any flag is set.
 */
@Composable
fun Banner(
    show: Boolean = false,
    textId: Int = app.resources.StringRes.loadingMessage,
    modifier: Modifier = Modifier,
    circularProgress: Boolean = false,
    loading: Boolean = false,
    showDynamicBanner: Boolean = false,
    highContrast: Boolean = false,
    accessible: Boolean = false,
    res: Int? = null,
    text: Int? = null
) {
    // For the text, res wins over text, and text wins over textId. If both res and text are null,
    // the default loading message is used.
    CircularProgressLoadingBarWithText(
        show || circularProgress || loading || showDynamicBanner || highContrast || accessible,
        res ?: text ?: textId,
        modifier
    )
}

@Composable
fun banner(
    showBanner: Boolean,
    message: Int,
    modifier: Modifier = Modifier
) = CircularProgressLoadingBarWithText(showBanner, message, modifier)

/**
 * Spinner alone, centred in [modifier]; shown while [isLoading].
 */
@Composable
fun LoadingIndicator(
    modifier: Modifier = Modifier,
    isLoading: Boolean = true,
    resourceId: Int? = null
) {
    if (!isLoading) return
    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        CircularProgressLoadingBar()
    }
}
