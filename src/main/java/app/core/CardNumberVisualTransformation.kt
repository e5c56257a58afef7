/*
 * Picks the card field's display grouping from the first character. Text starting with "3" uses
 * the 4-6-5 layout; anything else, including empty text, uses 4-4-4-4.
 */
package app.core

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation

class CardNumberVisualTransformation : VisualTransformation {
    override fun filter(text: AnnotatedString): TransformedText {
        return if (text.startsWith("3")) {
            formatAmexNumber(text)
        } else {
            formatStandardNumber(text)
        }
    }
}
