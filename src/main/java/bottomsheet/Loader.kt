/*
 * Draws a loading indicator: a 24dp dot whose fill cycles through the colour of every line from
 * Lines.tfl(), with a hole in the middle that pulses open and shut. On first composition the whole
 * dot zooms in from nothing. A single infinite transition drives both the colour and the hole
 * size, while a one-shot Animatable drives the zoom. The hole is cleared inside an offscreen
 * layer, so only the dot's own pixels are removed.
 */
package bottomsheet

import androidx.compose.animation.animateColor
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.keyframes
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import bottomsheet.InfiniteTransitionExtensions.animateDp
import uk.gov.valbelix.tflgo.entities.Lines
import uk.gov.valbelix.tflgo.model.enums.UiLineProperties

@Composable
fun Loader(modifier: Modifier = Modifier) {
    val lineColors = Lines.tfl().map { colorResource(id = UiLineProperties.fromId(it.id).lineColour) }
    // Captured once per composition lifetime, so later changes to lineColors are not picked up.
    // first() and last() below need at least one line, because they throw on an empty list.
    val colors: MutableState<List<Color>> = remember {
        mutableStateOf(lineColors.toList())
    }
    val infiniteTransition = rememberInfiniteTransition(label = "loading")
    val color = infiniteTransition.animateColor(
        initialValue = colors.value.first(),
        targetValue = colors.value.last(),
        animationSpec = infiniteRepeatable(
            animation = keyframes {
                // Repeating the first colour at the end lets each cycle finish where the next one
                // starts, so the loop never jumps.
                val validColors = colors.value + colors.value.first()
                durationMillis = validColors.size * 1_000
                // Dividing by lineColors.size rather than validColors.size puts the last keyframe
                // at the end of the cycle: 4 colours give 5000 ms and keyframes at 0, 1250, 2500,
                // 3750 and 5000.
                val delta = durationMillis / lineColors.size
                validColors.forEachIndexed { index, color ->
                    color at delta * index
                }
            }
        ),
        label = "loading_color"
    )
    // This is the hole's diameter. It peaks at 20dp inside the 24dp dot, so a ring at least 2dp
    // wide always remains.
    val size: Dp by infiniteTransition.animateDp(
        initialValue = 5.dp,
        targetValue = 20.dp,
        animationSpec = infiniteRepeatable(
            animation = tween(
                durationMillis = 1_000,
                delayMillis = 0,
                easing = CubicBezierEasing(0.42f, 0f, 0.52f, 1f)
            ),
            repeatMode = RepeatMode.Reverse
        ),
        label = "loading_size"
    )
    val zoomValue = remember { Animatable(initialValue = 0f) }
    // Keyed on Unit, so the zoom runs only once, when the loader enters composition.
    LaunchedEffect(Unit) {
        zoomValue.animateTo(1f, animationSpec = tween(500))
    }
    // Inspection mode pins the scale at 1 so the dot shows at full size there.
    Box(
        modifier
            .background(Color.Transparent)
            .scale(if (LocalInspectionMode.current) 1f else zoomValue.value)
            .graphicsLayer(OffscreenLayerBlock)
            .drawWithContent {
                // The dot is drawn first and the centre is cleared afterwards. Without the
                // offscreen layer, Clear would also wipe whatever lies beneath.
                drawContent()
                // Clears a pulsing hole in the middle of the coloured dot
                drawCircle(
                    Color.Black,
                    radius = size.toPx() / 2,
                    blendMode = BlendMode.Clear
                )
            },
        contentAlignment = Alignment.Center
    ) {
        Box(
            modifier = Modifier
                .size(24.dp)
                .clip(CircleShape)
                .background(color.value)
        )
    }
}
