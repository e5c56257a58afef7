/*
 * Renders a read-only outlined field that shows a chosen value, with an error row beneath it, and
 * reports taps so the caller can open its own list of choices. The first DropDownView draws
 * everything. The second overload turns form-style parameters (hasError, helperText, title,
 * infoText and two optional callbacks) into that function's arguments, and the DropdownHelper
 * object forwards to the first. The field keeps no selection state, so the caller owns
 * selectedValue and must pass the new value back after each choice.
 */
package bottomsheet

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.resources.ColorRes
import app.resources.DrawableRes

@Composable
internal fun DropDownView(
    modifier: Modifier, selectedValue: String,
    isValid: Boolean, label: String = "",
    errorMessage: String, talkbackText: String,
    icon: Painter = painterResource(DrawableRes.dropdownIcon),
    onDropDownClicked: () -> Unit
) {
    // The field is read-only, so a press on it opens the dropdown
    val source = remember { MutableInteractionSource() }
    // The pressed state becomes true on press and false on release. Keying the effect on it
    // restarts the block at each change, and the check below lets only the change to true call
    // onDropDownClicked, once per press.
    val isClicked = source.collectIsPressedAsState().value
    LaunchedEffect(isClicked) {
        if (isClicked)
            onDropDownClicked()
    }

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // With readOnly set and an empty onValueChange, the text changes only when the caller
        // recomposes with a new selectedValue. The caller's modifier goes on the enclosing column,
        // and the field always fills that column's width.
        OutlinedTextField(
            value = selectedValue,
            onValueChange = {},
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    Color.White, shape = RoundedCornerShape(8.dp)
                ).clickable { onDropDownClicked() }
                .semantics(mergeDescendants = true) {
                    // Merging descendants makes TalkBack announce talkbackText for the whole field
                    // as one node, instead of reading its text, placeholder and icon separately.
                    contentDescription = talkbackText
                },
            readOnly = true,
            singleLine = true,
            textStyle = TextStyle(
                color = colorResource(ColorRes.primaryText),
                fontSize = 18.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = AppFonts.primaryFamily
            ),
            interactionSource = source,
            shape = RoundedCornerShape(8.dp),
            placeholder = {
                RegularText(
                    text = label, textSize = 18.sp,
                    textColor = colorResource(ColorRes.placeholderText),
                    modifier = Modifier.wrapContentWidth()
                )
            },
            trailingIcon = {
                Icon(
                    painter = icon, contentDescription = null,
                    modifier = Modifier.padding(end = 5.dp)
                )
            },
            isError = !isValid,
            colors = TextFieldDefaults.outlinedTextFieldColors(
                focusedBorderColor = colorResource(ColorRes.focusedBorder),
                unfocusedBorderColor = colorResource(ColorRes.unfocusedBorder),
                disabledBorderColor = colorResource(ColorRes.unfocusedBorder),
                errorBorderColor = colorResource(ColorRes.errorBorder),
                trailingIconColor = colorResource(ColorRes.unfocusedBorder)
            )
        )
        // The same flag also sets isError, so an invalid field gets errorBorderColor and this
        // icon-and-message row below it; a valid field draws nothing under itself.
        if (!isValid)
            Row(
                Modifier
                    .fillMaxWidth()
                    .padding(top = 8.dp), Arrangement.Start,
                Alignment.Top
            ) {
                Image(
                    painter = painterResource(DrawableRes.errorIcon),
                    contentDescription = "", modifier = Modifier
                        .padding(end = 13.dp)
                        .align(Alignment.CenterVertically)
                )
                LightText(
                    text = errorMessage,
                    modifier = Modifier
                        .wrapContentWidth()
                        .align(Alignment.CenterVertically),
                    textColor = colorResource(ColorRes.primaryText),
                    textSize = 16.sp
                )
            }
    }
}

/**
 * [DropDownView] under the names the forms use. A selection is reported through onItemSelected or
 * onValueChanged, and only while enabled; helperText, when given, is the error shown under the
 * field, and infoText the TalkBack text.
 */
@Composable
internal fun DropDownView(
    modifier: Modifier = Modifier,
    selectedValue: String,
    hasError: Boolean = false,
    placeholder: String = "",
    errorMessage: String = "",
    label: String = placeholder,
    enabled: Boolean = true,
    title: String? = null,
    helperText: String? = null,
    infoText: String? = null,
    onItemSelected: (() -> Unit)? = null,
    onValueChanged: (() -> Unit)? = null
) {
    // onItemSelected wins when both callbacks are given; with neither, taps do nothing.
    val onClicked = onItemSelected ?: onValueChanged ?: {}
    // For example, hasError false with helperText "Required" gives isValid false and shows
    // "Required". hasError true with helperText null shows errorMessage. The title replaces the
    // placeholder text, and TalkBack falls back to label, which defaults to placeholder. When
    // enabled is false, the callback is suppressed but the field is still drawn the usual way.
    DropDownView(
        modifier = modifier,
        selectedValue = selectedValue,
        isValid = !hasError && helperText.isNullOrEmpty(),
        label = title ?: placeholder,
        errorMessage = helperText ?: errorMessage,
        talkbackText = infoText ?: label,
        onDropDownClicked = { if (enabled) onClicked() }
    )
}

/**
 * The dropdown field for callers that name it through this object.
 */
object DropdownHelper {
    /**
     * The call below is qualified with the package so it reaches the top-level function;
     * unqualified, it would resolve to this member and call itself.
     */
    @Composable
    fun DropDownView(
        modifier: Modifier, selectedValue: String,
        isValid: Boolean, label: String = "",
        errorMessage: String, talkbackText: String,
        icon: Painter = painterResource(DrawableRes.dropdownIcon),
        onDropDownClicked: () -> Unit
    ) = bottomsheet.DropDownView(
        modifier, selectedValue, isValid, label, errorMessage, talkbackText, icon, onDropDownClicked
    )
}
