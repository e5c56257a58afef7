/*
 * Builds a three-slot sheet toolbar in one Row: an optional start control, a centred title block
 * that takes the remaining width, and an optional end text button. All aliases are first folded
 * into local values for colour, start label, description, visibility, click handlers, end label
 * and centre text, and the rendering then reads only those values. Whether a start label exists
 * decides if the start slot is a text button or an icon button. ToolBarWithButtonsView forwards a
 * subset of the arguments here by name.
 */
package bottomsheet

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import app.resources.ColorRes

/**
 * Sheet toolbar: a text or icon button at the start, a title with an optional subtitle in the
 * middle and a text button at the end. Sheets name the buttons, their labels and their clicks in
 * many ways; each group is folded into one value.
 */
@Composable
fun ToolBarWithButtons(
    modifier: Modifier = Modifier,
    title: String = "",
    subtitle: String = "",
    centerText: String? = null,
    // Start button
    leftButtonValue: String? = null,
    buttonLeftText: String? = null,
    leftButtonText: String? = null,
    cancel: String? = null,
    startText: String? = null,
    showLeftButton: Boolean? = null,
    showCloseButton: Boolean? = null,
    showBackButton: Boolean? = null,
    showPrevButton: Boolean? = null,
    isCrossVisible: Boolean? = null,
    back: Boolean? = null,
    topOne: Boolean = false,
    crossIcon: String? = null,
    backIcon: String? = null,
    leftIcon: String? = null,
    closeContentDescription: String? = null,
    backContentDescription: String? = null,
    backButtonContentDescription: String? = null,
    dragHandleContentDescription: String? = null,
    navigation: (() -> Unit)? = null,
    onCancelClicked: (() -> Unit)? = null,
    onCloseClicked: (() -> Unit)? = null,
    closeButtonOnClick: (() -> Unit)? = null,
    onClose: (() -> Unit)? = null,
    onLeftButtonClicked: (() -> Unit)? = null,
    onLeftButtonClick: (() -> Unit)? = null,
    onCancelClick: (() -> Unit)? = null,
    onLeftOptionClick: (() -> Unit)? = null,
    onLeftButtonSelected: (() -> Unit)? = null,
    onBackSelected: (() -> Unit)? = null,
    onPreviousButtonClicked: (() -> Unit)? = null,
    // End button
    rightButtonValue: String? = null,
    buttonRightText: String? = null,
    rightButtonText: String? = null,
    done: String? = null,
    rightIcon: String? = null,
    action: (() -> Unit)? = null,
    onDoneClicked: (() -> Unit)? = null,
    onRightButtonClicked: (() -> Unit)? = null,
    onRightButtonClick: (() -> Unit)? = null,
    onRightOptionClick: (() -> Unit)? = null,
    onEndClick: (() -> Unit)? = null,
    viewAllButtonOnClick: (() -> Unit)? = null,
    onFavoriteClick: (() -> Unit)? = null,
    onSearchClicked: (() -> Unit)? = null,
    // Colours and state
    iconTintColor: Int? = null,
    buttonColor: Int? = null,
    iconColor: Int? = null,
    enabled: Boolean = true,
    isScrolled: Boolean = false
) {
    // The tint is a colour resource id, resolved with colorResource when drawn, and falls back to
    // the text colour resource when none of the three aliases is set.
    val colorRes = iconTintColor ?: buttonColor ?: iconColor ?: ColorRes.textColor
    // This local shadows the parameter of the same name; the parameter sits last in the chain, so
    // it still counts when no other label alias is set.
    val startText = leftButtonValue ?: buttonLeftText ?: leftButtonText ?: cancel ?: startText ?: ""
    // The spoken description falls back to the start label. An icon button with neither label nor
    // description therefore gets an empty description.
    val startDescription = leftIcon ?: crossIcon ?: backIcon ?: closeContentDescription ?: backContentDescription
        ?: backButtonContentDescription ?: dragHandleContentDescription ?: startText
    // The first non-null flag wins even when it is false: showLeftButton = false hides the start
    // control although back = true. Without any flag, the start control shows only when a label
    // exists.
    val showStart = showLeftButton ?: showCloseButton ?: showBackButton ?: showPrevButton ?: isCrossVisible ?: back
        ?: startText.isNotEmpty()
    // The empty lambda at the end makes a missing handler a no-op, so the start control never
    // receives a null click action.
    val onStart = navigation ?: onCancelClicked ?: onCloseClicked ?: closeButtonOnClick ?: onClose
        ?: onLeftButtonClicked ?: onLeftButtonClick ?: onCancelClick ?: onLeftOptionClick ?: onLeftButtonSelected
        ?: onBackSelected ?: onPreviousButtonClicked ?: {}
    // The end side has no show flag; a non-empty end label is the only thing that makes the end
    // button appear.
    val endText = rightButtonValue ?: buttonRightText ?: rightButtonText ?: done ?: ""
    // Same folding as the start side: the first non-null handler is used, and the others are never
    // called.
    val onEnd = action ?: onDoneClicked ?: onRightButtonClicked ?: onRightButtonClick ?: onRightOptionClick
        ?: onEndClick ?: viewAllButtonOnClick ?: onFavoriteClick ?: onSearchClicked ?: {}
    // centerText overrides title even when it is empty: centerText = "" leaves centre empty
    // whatever title holds.
    val centre = centerText ?: title

    // SpaceBetween pushes the slots apart, and Alignment.Top keeps single-line buttons level with
    // the top of a two-line title block.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        // A label turns the start slot into a text button. When enabled is false, its colour
        // switches to the disabled resource and the click becomes a no-op, but the button stays
        // visible.
        if (showStart && startText.isNotEmpty()) {
            MediumTextAsButton(
                text = startText,
                color = colorResource(if (enabled) colorRes else ColorRes.disabledButtonText),
                fontSize = 16.sp,
                contentDescription = startDescription,
                onClick = { if (enabled) onStart() }
            )
        } else if (showStart) {
            // Only an explicit true in showBackButton, back or showPrevButton selects the back
            // arrow. Every other case, including showCloseButton or showLeftButton, gets the
            // cross.
            TopAppBarButton(
                buttonType = if (showBackButton == true || back == true || showPrevButton == true) {
                    ButtonIcon.BACK_BUTTON_WHITE
                } else {
                    ButtonIcon.CROSS_BUTTON_WHITE
                },
                buttonContentDesc = startDescription,
                buttonActionContentDesc = "",
                onButtonClicked = onStart
            )
        }
        // The column is left out only when both the centre text and the subtitle are empty.
        // weight(1f) gives it all the space between the buttons, so a long title wraps instead of
        // pushing the end button away.
        if (centre.isNotEmpty() || subtitle.isNotEmpty()) {
            Column(
                modifier = Modifier.weight(1f),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The centre text is composed even when it is empty, provided a subtitle exists.
                MediumText(text = centre, fontSize = 18.sp, textAlign = TextAlign.Center)
                if (subtitle.isNotEmpty()) {
                    LightText(text = subtitle, fontSize = 16.sp, textAlign = TextAlign.Center)
                }
            }
        }
        // Uses the same enabled handling as the start text button. rightIcon serves only as the
        // description, falling back to the end label.
        if (endText.isNotEmpty()) {
            MediumTextAsButton(
                text = endText,
                color = colorResource(if (enabled) colorRes else ColorRes.disabledButtonText),
                fontSize = 16.sp,
                contentDescription = rightIcon ?: endText,
                onClick = { if (enabled) onEnd() }
            )
        }
    }
}

/**
 * [ToolBarWithButtons] reached through an object.
 */
object ToolBarWithButtonsView {
    /**
     * Forwards by name to the package-level function. Since no label argument is exposed here, the
     * start slot is an icon button whenever it is shown.
     */
    @Composable
    fun ToolBarWithButtons(
        modifier: Modifier = Modifier,
        title: String = "",
        subtitle: String = "",
        showCloseButton: Boolean? = null,
        showPrevButton: Boolean? = null,
        back: Boolean? = null,
        closeContentDescription: String? = null,
        backContentDescription: String? = null,
        backButtonContentDescription: String? = null,
        iconTintColor: Int? = null,
        buttonColor: Int? = null,
        closeButtonOnClick: (() -> Unit)? = null,
        onClose: (() -> Unit)? = null,
        onCloseClicked: (() -> Unit)? = null,
        onPreviousButtonClicked: (() -> Unit)? = null,
        viewAllButtonOnClick: (() -> Unit)? = null,
        onFavoriteClick: (() -> Unit)? = null
    ) = bottomsheet.ToolBarWithButtons(
        modifier = modifier,
        title = title,
        subtitle = subtitle,
        showCloseButton = showCloseButton,
        showPrevButton = showPrevButton,
        back = back,
        closeContentDescription = closeContentDescription,
        backContentDescription = backContentDescription,
        backButtonContentDescription = backButtonContentDescription,
        iconTintColor = iconTintColor,
        buttonColor = buttonColor,
        closeButtonOnClick = closeButtonOnClick,
        onClose = onClose,
        onCloseClicked = onCloseClicked,
        onPreviousButtonClicked = onPreviousButtonClicked,
        viewAllButtonOnClick = viewAllButtonOnClick,
        onFavoriteClick = onFavoriteClick
    )
}
