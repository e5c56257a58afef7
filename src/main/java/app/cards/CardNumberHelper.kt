/*
 * Formats, classifies and validates payment card numbers and expiry fields. Scheme detection rests
 * on private regular expressions, each anchored so it must match the whole string. The code, icon,
 * name and short-name lookups try these in the same order and fall back to an empty string or the
 * generic icon. isValidCardNumber strips whitespace before running the same checks, but the
 * lookups expect digits only.
 */
package app.cards

import android.content.Context
import app.navigation.DrawableIds
import app.navigation.ResourceIds
import kotlin.text.Regex

object CardNumberHelper {

    // Numbers starting with 3 are grouped 4-6-rest, all others in groups of 4
    fun formatCardNumber(number: String): String =
        if (number.startsWith("3")) {
            // Spaces are removed before grouping, so "3782 822463 10005" and "378282246310005"
            // both give "3782 822463 10005", with a space added before index 4 and before index
            // 10.
            val sanitized = number.replace(" ", "").trim()
            buildString {
                sanitized.indices.forEach { i ->
                    if (i == 4 || (i == 10 && i != 0)) {
                        append(" ")
                    }
                    append(sanitized[i])
                }
            }
        } else {
            // A space goes in before every fourth index after the first, so "4111111111111111"
            // gives "4111 1111 1111 1111".
            val sanitized = number.replace(" ", "").trim()
            buildString {
                sanitized.indices.forEach { i ->
                    if (i % 4 == 0 && i != 0) {
                        append(" ")
                    }
                    append(sanitized[i])
                }
            }
        }

    /**
     * Matching is case-insensitive, and any brand not listed comes back exactly as given.
     */
    fun displayCardBrand(brand: String): String =
        when (brand.lowercase()) {
            "amex" -> "American Express"
            "mastercard" -> "Mastercard"
            else -> brand
        }

    /**
     * These are extensions declared inside the object, so callers reach them only with the object
     * in scope, for example through with(CardNumberHelper).
     */
    fun String.removeWhitespace(): String = Regex("\\s").replace(this, "")

    fun String.toCharList(): List<String> = this.chunked(1)

    /**
     * The digits spaced out, so a screen reader reads "1 2 3 4" digit by digit instead of a number.
     */
    fun forAccessibility(number: String): String = number.toCharList().joinToString(" ")

    fun cardSchemeCode(number: String) =
        when {
            isAmex(number) -> "003"
            isVisa(number) -> "001"
            isMastercard(number) -> "002"
            isJcb(number) -> "007"
            isMaestro(number) -> "042"
            else -> ""
        }

    fun cardSchemeIconRes(number: String): Int =
        when {
            isAmex(number) -> DrawableIds.icCardAmex
            isVisa(number) -> DrawableIds.icCardVisa
            isMastercard(number) -> DrawableIds.icCardMastercard
            isJcb(number) -> DrawableIds.icCardJcb
            isMaestro(number) -> DrawableIds.icCardMaestro
            else -> DrawableIds.icCardGeneric
        }

    fun cardSchemeName(
        number: String,
        context: Context,
    ): String =
        when {
            isAmex(number) -> context.getString(ResourceIds.cardSchemeAmex)
            isVisa(number) -> context.getString(ResourceIds.cardSchemeVisa)
            isMastercard(number) -> context.getString(ResourceIds.cardSchemeMastercard)
            isJcb(number) -> context.getString(ResourceIds.cardSchemeJcb)
            isMaestro(number) -> context.getString(ResourceIds.cardSchemeMaestro)
            else -> ""
        }

    fun cardSchemeShortName(
        number: String,
        context: Context,
    ): String =
        when {
            isAmex(number) -> context.getString(ResourceIds.cardSchemeAmexShort)
            isVisa(number) -> context.getString(ResourceIds.cardSchemeVisaShort)
            isMastercard(number) -> context.getString(ResourceIds.cardSchemeMastercardShort)
            isJcb(number) -> context.getString(ResourceIds.cardSchemeJcbShort)
            isMaestro(number) -> context.getString(ResourceIds.cardSchemeMaestroShort)
            else -> ""
        }

    fun splitNameParts(text: String): Pair<String, String> {
        // With a limit of 2, everything after the first space stays together: "Ann Marie Smith"
        // gives ("Ann", "Marie Smith"), and a single word such as "Ann" fills both halves.
        val parts = text.split(" ", limit = 2)
        return when {
            parts.isEmpty() -> Pair("", "")
            parts.size == 1 -> Pair(parts[0], parts[0])
            else -> Pair(parts[0], parts[1])
        }
    }

    /**
     * Accepts a 4 followed by 12, 15 or 18 more digits, so 13, 16 or 19 digits in all.
     */
    private fun isVisa(number: String) =
        Regex("^4[0-9]{12}(?:[0-9]{3}){0,2}$").containsMatchIn(number)

    private fun isAmex(number: String) =
        Regex("^3[47][0-9]{13}$").containsMatchIn(number)

    /**
     * Accepts a 51–55 prefix, or a 2-series prefix outside the ranges the lookahead excludes,
     * followed by 14 digits, making 16 digits in all.
     */
    private fun isMastercard(number: String) =
        Regex("^(?:5[1-5]|2(?!2([01]|20)|7(2[1-9]|3))[2-7])\\d{14}$").containsMatchIn(number)

    private fun isJcb(number: String) =
        Regex("^(?:2131|1800|35\\d{3})\\d{11}$").containsMatchIn(number)

    private fun isMaestro(number: String) =
        Regex("^(5018|5020|5038|6304|6759|6761|6763)[0-9]{8,15}$").containsMatchIn(number)

    /**
     * Characters for which CharsKt.isWhitespace is true are dropped before the scheme checks.
     */
    fun isValidCardNumber(cardNumber: String): Boolean =
        cardNumber
            .fold("") { acc, item ->
                if (!item.isWhitespace()) {
                    acc + item
                } else {
                    acc
                }
            }
            .let {
                // Each check is anchored at both ends, so any non-digit character left after
                // stripping whitespace makes every scheme fail.
                isVisa(it) || isAmex(it) || isMastercard(it) || isJcb(it) || isMaestro(it)
            }

    fun isValidTflCardNumber(cardNumber: String): Boolean {
        val tflCardPattern = Regex("^\\d{12}$")
        // matches requires the whole string to be exactly twelve ASCII digits, which also means
        // the toLong call below cannot throw.
        val isValidFormat = tflCardPattern.matches(cardNumber)
        if (!isValidFormat) return false
        val num = cardNumber.toLong()
        return (50_000_000_000L..79_999_999_999L).contains(num)
    }

    fun isValidMonth(month: String): Boolean =
        try {
            // Non-numeric input makes toInt throw, which is caught and reported as invalid; "07"
            // gives 7 and passes, while "13" fails.
            val monthInt = month.toInt()
            monthInt in 1..12
        } catch (e: Exception) {
            false
        }

    fun isValidYear(year: String): Boolean =
        try {
            val yearInt = year.toInt()
            // Any integer of 22 or more passes, whether it has two or four digits: "21" fails,
            // while "30" and "2030" pass.
            yearInt >= 22
        } catch (e: Exception) {
            false
        }
}
