/*
 * Draws a full-width row with a title on the left and a Material switch on the right, over a
 * surface-coloured background shaped by a BackgroundShape. The switch holds no state of its own:
 * it shows the checked value it is given and reports each toggle through the callback. The caller
 * must update that value for the switch to move. TitledSwitchView takes two parallel sets of
 * parameters, settles each pair with an elvis fallback and calls show.
 */
package bottomsheet

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.Switch
import androidx.compose.material.SwitchDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.resources.ColorRes

@Composable
fun show(
    modifier: Modifier,
    switchTitle: String,
    checked: Boolean,
    endPadding: Dp = 17.dp,
    backgroundShapeType: BackgroundShape,
    onSwitchChanged: (Boolean) -> Unit
) {
    // Unlike the labeled row, this Row has no clickable modifier, so only the switch reacts to
    // taps.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(colorResource(id = ColorRes.surface), backgroundShapeType.shape()),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        FontFamilyHelper.RegularText(
            switchTitle,
            Modifier
                .padding(start = 18.dp, top = 20.dp, bottom = 20.dp)
                .wrapContentWidth(),
            colorResource(id = ColorRes.text),
            18.sp,
        )

        // align(CenterVertically) overrides the Row's Top alignment for the switch alone. It
        // centres the switch against the height that the title's 20dp paddings give the row. The
        // track alphas of 1f draw both track colours fully opaque, and the thumb keeps the surface
        // colour in both states, so only the track colour shows the state.
        Switch(
            checked = checked,
            onCheckedChange = onSwitchChanged,
            modifier = Modifier
                .align(Alignment.CenterVertically)
                .padding(end = endPadding),
            colors = SwitchDefaults.colors(
                checkedThumbColor = colorResource(id = ColorRes.surface),
                checkedTrackColor = colorResource(id = ColorRes.switchCheckedTrack),
                checkedTrackAlpha = 1f,
                uncheckedThumbColor = colorResource(id = ColorRes.surface),
                uncheckedTrackColor = colorResource(id = ColorRes.switchUncheckedTrack),
                uncheckedTrackAlpha = 1f
            )
        )
    }
}

/**
 * [show] under the names the screens use; a given alias wins over the plain argument.
 */
@Composable
fun TitledSwitchView(
    modifier: Modifier = Modifier,
    titleText: String = "",
    defaultState: Boolean = false,
    padding: Dp = 17.dp,
    backGroundShape: BackgroundShape = BackgroundShape.Single,
    onSwitchClick: (Boolean) -> Unit = {},
    value: String? = null,
    isChecked: Boolean? = null,
    backgroundShape: BackgroundShape? = null,
    onCheckedChanged: ((Boolean) -> Unit)? = null
) {
    // Example: TitledSwitchView(titleText = "A", value = "B") shows "B", and with isChecked left
    // null the switch takes defaultState, false. If neither callback is given, the {} default
    // swallows toggles. padding has no alias.
    show(
        modifier = modifier,
        switchTitle = value ?: titleText,
        checked = isChecked ?: defaultState,
        endPadding = padding,
        backgroundShapeType = backgroundShape ?: backGroundShape,
        onSwitchChanged = onCheckedChanged ?: onSwitchClick
    )
}
