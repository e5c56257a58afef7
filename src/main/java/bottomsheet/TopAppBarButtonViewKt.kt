/*
 * Draws a round 48dp icon button for a top bar, in two variants: one driven by a ButtonIcon and
 * one by a TopBarButtonModel that also tints the icon. In both, a remembered
 * MutableInteractionSource is passed to a clickable, and its press state drives two 250ms linear
 * animations: one for scale and one for background colour. The circle is painted by an empty Box
 * layered under the centred Icon.
 */
package bottomsheet

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp

@Composable
fun TopAppBarButton(modifier: Modifier = Modifier,
                    buttonType: ButtonIcon,
                    buttonContentDesc: String,
                    buttonActionContentDesc: String,
                    onButtonClicked: () -> Unit
) {
    // Remembered so the same source survives recomposition. The clickable below emits press
    // interactions into it, and isPressed reads them back.
    val interactionSource = remember {
        MutableInteractionSource()
    }
    val isPressed by interactionSource.collectIsPressedAsState()
    // When pressed, the scale of 1.25 draws the 48dp circle at 60dp. Layout still reserves 48dp,
    // so nearby content does not move.
    val btnScaleFloat by animateFloatAsState(
        targetValue =  if(isPressed) 1.25f else 1f,
        animationSpec = tween(
            durationMillis = 250,
            easing = LinearEasing
        )
    )

    // Pressing switches the target between the two colour resources, and the animation blends from
    // the current colour to the new one over 250ms.
    val btnBgColor by animateColorAsState(
        if(isPressed) colorResource(buttonType.pressedBackgroundColor()) else colorResource(buttonType.backgroundColor()),
        animationSpec = tween(
            durationMillis = 250,
            easing = LinearEasing
        )
    )
    // mergeDescendants, together with the icon's empty description, makes the whole button one
    // accessibility node announced with buttonContentDesc. Because indication is null, the scale
    // and colour animations are the only visible press feedback.
    Box(modifier = modifier
        .semantics(mergeDescendants = true) {
            contentDescription = buttonContentDesc
            role = Role.Button
        }
        .wrapContentSize()
        .clickable(
            interactionSource = interactionSource,
            indication = null,
            role = Role.Button,
            onClickLabel = buttonActionContentDesc,
            onClick = { onButtonClicked() }
        ),
        contentAlignment = Alignment.TopStart){
        // This Box has no content and serves only to paint the scaled circle behind the icon.
        Box(modifier = Modifier
            .size(48.dp)
            .scale(btnScaleFloat)
            .background(color = btnBgColor, shape = CircleShape)) {
        }
        Icon(
            painter = painterResource(id = buttonType.iconRes()),
            contentDescription = "",
            modifier = Modifier.align(Alignment.Center)
        )
    }
}

@Composable
fun TopAppBarButtonWithTint(modifier: Modifier = Modifier,
                    buttonType: TopBarButtonModel,
                    buttonContentDesc: String,
                    buttonActionContentDesc: String,
                    onButtonClicked: () -> Unit
) {
    val interactionSource = remember {
        MutableInteractionSource()
    }
    val isPressed by interactionSource.collectIsPressedAsState()
    val btnScaleFloat by animateFloatAsState(
        targetValue =  if(isPressed) 1.25f else 1f,
        animationSpec = tween(
            durationMillis = 250,
            easing = LinearEasing
        )
    )

    val btnBgColor by animateColorAsState(
        if(isPressed) colorResource(buttonType.pressedBackgroundColor()) else colorResource(buttonType.backgroundColor()),
        animationSpec = tween(
            durationMillis = 250,
            easing = LinearEasing
        )
    )
    // This outer clickable is not given interactionSource, so presses it handles do not start the
    // animations. Only the inner circle's clickable below feeds isPressed.
    Box(modifier = modifier.wrapContentSize().clickable(role = Role.Button, onClick = { onButtonClicked() }),
        contentAlignment = Alignment.TopStart){
        Box(modifier = Modifier
            .size(48.dp)
            .scale(btnScaleFloat)
            .background(color = btnBgColor, shape = CircleShape)
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                role = Role.Button,
                onClickLabel = buttonActionContentDesc,
                onClick = { onButtonClicked() }
            )) {
        }
        // Unlike in TopAppBarButton, the icon itself carries the description, and it is tinted
        // with the model's tintColor resource.
        Icon(
            painter = painterResource(id = buttonType.iconRes()),
            contentDescription = buttonContentDesc,
            modifier = Modifier.align(Alignment.Center),
            tint = colorResource(id = buttonType.tintColor())
        )
    }
}
