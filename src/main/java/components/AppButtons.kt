package components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import bottomsheet.ButtonColor
import bottomsheet.ButtonSize
import bottomsheet.TFLButton

/**
 * Buttons laid out across the whole width of their column.
 */
object AppButtons {
    /**
     * A large [TFLButton] as wide as its parent; the content description is read as the click
     * label.
     */
    @Composable
    fun FullWidthButton(
        buttonColor: ButtonColor,
        modifier: Modifier = Modifier,
        buttonTitle: String,
        buttonContentDescription: String,
        onClickAction: () -> Unit
    ) = TFLButton(
        tflButtonType = buttonColor,
        buttonSize = ButtonSize.LARGE,
        modifier = modifier.fillMaxWidth(),
        buttonText = buttonTitle,
        onClickLabel = buttonContentDescription,
        onClick = onClickAction
    )
}
