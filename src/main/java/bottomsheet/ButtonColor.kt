package bottomsheet

import app.resources.ColorRes

/**
 * Colour scheme of a [TFLButton]: background and content colour, each with its pressed variant.
 */
enum class ButtonColor {
    PRIMARY_BLUE, SECONDARY_WHITE, SECONDARY_OUTLINE, INFREQUENT_RED, INFREQUENT_YELLOW;

    fun backgroundRes(): Int = when (this) {
        PRIMARY_BLUE -> ColorRes.primaryButtonBackground
        SECONDARY_WHITE, SECONDARY_OUTLINE -> ColorRes.secondaryButtonBackground
        INFREQUENT_RED -> ColorRes.infrequentRedButtonBackground
        INFREQUENT_YELLOW -> ColorRes.infrequentYellowButtonBackground
    }

    fun pressedBackgroundRes(): Int = when (this) {
        PRIMARY_BLUE -> ColorRes.primaryButtonPressedBackground
        SECONDARY_WHITE, SECONDARY_OUTLINE -> ColorRes.secondaryButtonPressedBackground
        INFREQUENT_RED -> ColorRes.infrequentRedButtonPressedBackground
        INFREQUENT_YELLOW -> ColorRes.infrequentYellowButtonPressedBackground
    }

    fun contentRes(): Int = when (this) {
        PRIMARY_BLUE, INFREQUENT_RED -> ColorRes.primaryButtonText
        SECONDARY_WHITE, SECONDARY_OUTLINE, INFREQUENT_YELLOW -> ColorRes.secondaryButtonText
    }

    // The pressed content colour stays the same; only the fill darkens.
    fun pressedContentRes(): Int = contentRes()
}
