package bottomsheet

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp

/**
 * Where a row sits in a grouped list. Only the outer corners of the group are rounded, so stacked
 * rows read as one card.
 */
enum class BackgroundShape {
    Top, Middle, Bottom, Single, BottomLarge;

    fun shape(): Shape = when (this) {
        Top -> RoundedCornerShape(topStart = 8.dp, topEnd = 8.dp)
        Middle -> RectangleShape
        Bottom -> RoundedCornerShape(bottomStart = 8.dp, bottomEnd = 8.dp)
        Single -> RoundedCornerShape(8.dp)
        BottomLarge -> RoundedCornerShape(bottomStart = 16.dp, bottomEnd = 16.dp)
    }

    /**
     * The same shape, read as a property by the screens that draw a grouped row.
     */
    val shape: Shape
        get() = shape()
}
