package bottomsheet

import app.resources.ColorRes
import app.resources.DrawableRes
import app.resources.R

/**
 * Round icon buttons of the top app bar, drawn on a light circle.
 */
enum class ButtonIcon {
    BACK_BUTTON_WHITE, CROSS_BUTTON_WHITE, MORE_OPTION_BUTTON_WHITE;

    fun iconRes(): Int = when (this) {
        BACK_BUTTON_WHITE -> R.drawable.back_icon
        CROSS_BUTTON_WHITE -> DrawableRes.closeIcon
        MORE_OPTION_BUTTON_WHITE -> R.drawable.ic_triple_dots_bold_vertical
    }

    fun backgroundColor(): Int = ColorRes.topBarButtonBackground

    fun pressedBackgroundColor(): Int = ColorRes.topBarButtonPressedBackground
}

/**
 * The same buttons under the name some screens use.
 */
typealias ButtonType = ButtonIcon
