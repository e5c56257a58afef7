package bottomsheet

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Size of a [TFLButton]. LARGE fills the width; SMALL wraps its text.
 */
enum class ButtonSize {
    SMALL, LARGE;

    fun minHeight(): Dp = when (this) {
        SMALL -> 40.dp
        LARGE -> 52.dp
    }

    fun cornerRadius(): Dp = when (this) {
        SMALL -> 20.dp
        LARGE -> 8.dp
    }

    fun textSize(): TextUnit = when (this) {
        SMALL -> 16.sp
        LARGE -> 18.sp
    }
}
