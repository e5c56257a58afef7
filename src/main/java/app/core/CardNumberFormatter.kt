/*
 * Builds the on-screen grouping for a card number field. One function spaces the digits 4-6-5 and
 * the other 4-4-4-4. Each caps how many digits are shown and returns an OffsetMapping, so the
 * cursor moves correctly between raw and spaced positions.
 */
package app.core

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText

/**
 * Formats a card number text to AMEX style pattern.
 */
fun formatAmexNumber(text: AnnotatedString): TransformedText {
    // Only the first 15 characters are shown; the underlying text keeps any extra ones.
    val trimmedText = if (text.text.length >= 15) {
        text.text.substring(0..14)
    } else text.text

    var out = ""
    for (i in trimmedText.indices) {
        out += trimmedText[i]
        // A space follows the 4th and 10th characters, so "378282246310005" becomes "3782 822463
        // 10005".
        if (i == 3 || i == 9) {
            out += " "
        }
    }

    val numberOffsetTranslator = object : OffsetMapping {
        // Each group boundary passed adds one space, so raw offset 10 maps to 12; anything past 15
        // clamps to the full 17-character length.
        override fun originalToTransformed(offset: Int): Int {
            if (offset <= 3) return offset
            if (offset <= 9) return offset + 1
            if (offset <= 14) return offset + 2
            return 17
        }

        // This is the inverse of the mapping above: transformed offset 12 maps back to 10, and
        // offsets past 16 clamp to 15.
        override fun transformedToOriginal(offset: Int): Int {
            if (offset <= 4) return offset
            if (offset <= 10) return offset - 1
            if (offset <= 16) return offset - 2
            return 15
        }
    }

    return TransformedText(AnnotatedString(out), numberOffsetTranslator)
}

/**
 * Formats a card number text to the standard 4-4-4-4 pattern.
 */
fun formatStandardNumber(text: AnnotatedString): TransformedText {
    val trimmedText = if (text.text.length >= 16) {
        text.text.substring(0..15)
    } else text.text

    var out = ""
    for (i in trimmedText.indices) {
        out += trimmedText[i]
        // Spaces after indices 3, 7 and 11 turn 16 digits into "4111 1111 1111 1111".
        if (i == 3 || i == 7 || i == 11) {
            out += " "
        }
    }

    val numberOffsetTranslator = object : OffsetMapping {
        // Raw offset 8 lands after two spaces at 10; anything beyond 15 clamps to the 19-character
        // full length.
        override fun originalToTransformed(offset: Int): Int {
            if (offset <= 3) return offset
            if (offset <= 7) return offset + 1
            if (offset <= 11) return offset + 2
            if (offset <= 15) return offset + 3
            return 19
        }

        override fun transformedToOriginal(offset: Int): Int {
            if (offset <= 4) return offset
            if (offset <= 9) return offset - 1
            if (offset <= 14) return offset - 2
            if (offset <= 18) return offset - 3
            return 16
        }
    }
    return TransformedText(AnnotatedString(out), numberOffsetTranslator)
}
