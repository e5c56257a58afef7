/*
 * Renders a settings row with a text label on the left and a dropdown of repeat options on the
 * right. ChooseRepeatView passes its arguments straight to the portrait layout, which draws the
 * row background and hosts RepeatOptionDropDownView. The dropdown keeps its own expanded flag and
 * current selection, seeded once from the line data's repeat value. Picking an item updates that
 * local selection, closes the menu and then hands the chosen option to the caller's callback, so
 * the caller gets the choice only after the dropdown's own state already shows it.
 */
package app.notifications.line

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.navigation.DrawableIds
import app.navigation.ResourceIds
import app.navigation.StringIds
import app.notification.WelraLioData
import app.notification.RouteOptionsProvider
import app.resources.ColorRes
import bottomsheet.AppFonts
import bottomsheet.BackgroundShape
import bottomsheet.FontFamilyHelper

@Composable
fun ChooseRepeatView(
    modifier: Modifier,
    repeatOptions: List<RouteOptionsProvider>,
    line: WelraLioData,
    onRepeatSelected: (RouteOptionsProvider) -> Unit
) {

    // Public entry point; it adds no logic and forwards every argument unchanged to the portrait
    // layout.
    ChooseRepeatPortrait(modifier, repeatOptions, line, onRepeatSelected)

}

@Composable
private fun ChooseRepeatPortrait(
    layoutModifier: Modifier,
    repeatOptions: List<RouteOptionsProvider>,
    welraLioData: WelraLioData,
    optionSelected: (RouteOptionsProvider) -> Unit
) {
    // Held across recompositions and flipped by each tap on the row; nothing else in this layout
    // reads it.
    var isToggleOn by remember { mutableStateOf(true) }

    Row(
        modifier = layoutModifier
            .fillMaxWidth()
            .background(colorResource(id = ColorRes.lineBackground), shape = BackgroundShape.Bottom.shape())
            // Click without ripple feedback
            .composed {
                // composed gives the modifier a composition scope, so remember keeps one
                // interaction source per row instead of creating a new one on every recomposition.
                val interactionSource = remember { MutableInteractionSource() }
                // Passing null as the indication keeps the row clickable while drawing no press
                // feedback.
                clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    onClick = {
                        isToggleOn = !isToggleOn
                    }
                )
            },
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {

        // The label has no end padding and wraps its width, so SpaceBetween pushes the dropdown to
        // the far end of the row.
        FontFamilyHelper.RegularText(
            stringResource(ResourceIds.repeatLabel),
            modifier = Modifier
                .padding(start = 18.dp, top = 20.dp, bottom = 20.dp, end = 0.dp)
                .wrapContentWidth(),
            color = colorResource(StringIds.textPrimary),
            fontSize = 18.sp
        )
        // The lambda forwards the chosen option unchanged to the caller's callback.
        RepeatOptionDropDownView(repeatOptions, welraLioData) { optionSelected(it) }
    }
}

@Composable
@OptIn(ExperimentalMaterial3Api::class)
private fun RepeatOptionDropDownView(
    repeatOptions: List<RouteOptionsProvider>,
    welraLioData: WelraLioData,
    optionSelected: (RouteOptionsProvider) -> Unit
) {
    // Starts collapsed; the box opens it when the anchor is tapped, and it closes on dismiss or
    // after an item is picked.
    var isExpanded by remember { mutableStateOf(false) }
    // remember has no key, so this keeps its first value; if the caller later passes data with a
    // different repeat value, the shown selection does not reset to it.
    var selectedOption by remember { mutableStateOf(welraLioData.repeat) }

    // onExpandedChange stores whatever the box requests, so taps on the anchor toggle the menu
    // open and closed.
    ExposedDropdownMenuBox(
        expanded = isExpanded,
        onExpandedChange = { isExpanded = it },
        modifier = Modifier
            .padding(1.dp)
            .widthIn(max = 170.dp)
            .background(colorResource(id = StringIds.dropdownBackground), shape = RoundedCornerShape(12.dp))
    ) {
        // The field only displays the current choice. onValueChange ignores input, and menuAnchor
        // ties the menu's position and tap handling to this field.
        TextField(
            modifier = Modifier
                .wrapContentWidth()
                .menuAnchor(),
            value = stringResource(selectedOption.labelId),
            onValueChange = {},
            readOnly = true,
            shape = RoundedCornerShape(12.dp),
            colors = TextFieldDefaults.colors(
                focusedContainerColor = colorResource(id = StringIds.dropdownBackground),
                unfocusedContainerColor = colorResource(id = StringIds.dropdownBackground),
                disabledContainerColor = colorResource(id = StringIds.dropdownBackground),
                unfocusedIndicatorColor = colorResource(id = StringIds.dropdownBackground),
                focusedIndicatorColor = colorResource(id = StringIds.dropdownBackground),
            ),
            textStyle = TextStyle(
                color = colorResource(id = StringIds.textPrimary),
                fontSize = 16.sp,
                fontWeight = FontWeight.Light,
                fontFamily = AppFonts.primaryFamily,
                textAlign = TextAlign.End,
            ),
        )

        // Dismissing, for example by tapping outside the menu, only closes it and leaves the
        // selection unchanged.
        ExposedDropdownMenu(
            modifier = Modifier
                .wrapContentSize()
                .background(color = colorResource(id = StringIds.dropdownBackground)),
            expanded = isExpanded,
            onDismissRequest = { isExpanded = false }
        ) {
            // Builds one item per option in list order; an empty list opens an empty menu.
            repeatOptions.forEach { option ->
                DropdownMenuItem(
                    modifier = Modifier.background(color = colorResource(id = StringIds.dropdownBackground)),
                    text = {
                        FontFamilyHelper.LightText(
                            stringResource(option.labelId),
                            Modifier
                                .background(color = colorResource(id = StringIds.dropdownBackground))
                                .wrapContentWidth(),
                            colorResource(StringIds.textPrimary),
                            fontSize = 16.sp
                        )
                    },
                    onClick = {
                        selectedOption = option
                        isExpanded = false // Close the dropdown menu
                        optionSelected(selectedOption)
                    },
                    leadingIcon = {
                        if (option == selectedOption) {
                            // The tick appears on the item equal to the current selection. The
                            // check uses ==, so the match depends on how RouteOptionsProvider
                            // defines equality.
                            Image(
                                painter = painterResource(DrawableIds.selectedTick),
                                contentDescription = "",
                                modifier = Modifier.padding(end = 10.dp)
                            )
                        }
                    }
                )
            }
        }
    }
}
