/*
 * Supports card screens by checking expiry dates and the current UTC time of day, and by mapping
 * card type strings to labels and icons. It also picks composable error messages for rejected card
 * names according to how many invalid characters were found. Expiry checks go through parseExpiry,
 * which turns month and year strings into the last instant of that month, or null when they cannot
 * be parsed.
 */
package app.cards

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.navigation.DrawableIds
import app.navigation.ResourceIds
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneId
import java.time.ZonedDateTime
import uk.gov.valbelix.tflgo.payments.cards.nameupdate.viewmodel.UpdateCardNameViewModel

object CardUtils {

    private fun parseExpiry(month: String, year: String): LocalDateTime? =
        try {
            val monthInt = month.toInt()
            // Two-digit years are read as 2000s, so "25" becomes 2025 while "2025" stays as it is.
            // A month outside 1–12, or non-numeric text, throws and yields null.
            val yearInt = year.toInt().let { if (it < 100) 2000 + it else it }
            // The expiry runs to the last millisecond of the month's final day, so 02/24 lasts
            // until 2024-02-29T23:59:59.999.
            java.time.YearMonth.of(yearInt, monthInt).atEndOfMonth().atTime(23, 59, 59, 999_000_000)
        } catch (e: Exception) {
            null
        }

    private fun isWithinWindow(
        startOfDay: LocalTime,
        endOfDay: LocalTime,
        zoneId: String,
    ): Boolean {
        val now = ZonedDateTime.now(ZoneId.of(zoneId)).toLocalTime()
        // Both bounds are inclusive.
        return !now.isBefore(startOfDay) && !now.isAfter(endOfDay)
    }

    /**
     * The two windows split the UTC day with no gap or overlap: this one ends one nanosecond
     * before 04:30, where isDaytime begins.
     */
    fun isEarlyMorning() =
        isWithinWindow(
            LocalTime.of(0, 0),
            LocalTime.of(4, 30).minusNanos(1),
            zoneId = "UTC",
        )

    fun isDaytime() =
        isWithinWindow(
            LocalTime.of(4, 30),
            LocalTime.MAX,
            zoneId = "UTC",
        )

    fun cardTypeName(
        cardType: String,
        context: Context,
    ): String =
        when (cardType.lowercase()) {
            "visa" -> context.getString(ResourceIds.cardSchemeVisa)
            "mastercard" -> context.getString(ResourceIds.cardSchemeMastercard)
            "amex", "american express" -> context.getString(ResourceIds.cardSchemeAmexShort)
            "maestro" -> context.getString(ResourceIds.cardSchemeMaestro)
            "jcb" -> context.getString(ResourceIds.cardSchemeJcb)
            else -> ""
        }

    fun cardTypeIconRes(cardType: String): Int =
        when (cardType.lowercase()) {
            "visa" -> DrawableIds.icCardVisa
            "mastercard" -> DrawableIds.icCardMastercard
            "amex", "american express" -> DrawableIds.icCardAmex
            "maestro" -> DrawableIds.icCardMaestro
            "jcb" -> DrawableIds.icCardJcb
            else -> DrawableIds.icCardGeneric
        }

    @Composable
    fun invalidCharAndEmojiMessage(error: UpdateCardNameViewModel.CardNameError): String =
        when (error.invalidChars.size) {
            // With no invalid characters only the emoji message is shown; otherwise the characters
            // are spread as format arguments.
            0 -> stringResource(ResourceIds.invalidEmojiError)
            1 -> stringResource(ResourceIds.invalidCharAndEmojiErrorSingle, *error.invalidChars.toTypedArray())
            else -> stringResource(ResourceIds.invalidCharAndEmojiErrorMultiple, *error.invalidChars.toTypedArray())
        }

    @Composable
    fun invalidCharMessage(error: UpdateCardNameViewModel.CardNameError): String =
        when (error.invalidChars.size) {
            1 -> stringResource(ResourceIds.invalidCharErrorSingle, *error.invalidChars.toTypedArray())
            2 -> stringResource(ResourceIds.invalidCharErrorDouble, *error.invalidChars.toTypedArray())
            else -> stringResource(ResourceIds.invalidCharErrorMultiple, *error.invalidChars.toTypedArray())
        }

    fun isExpiryValid(
        month: String,
        year: String,
    ): Boolean {
        val expiry = parseExpiry(month, year)
        // The comparison uses the device's current local date and time, so a card stays valid up
        // to the very end of its expiry month.
        return month.isNotEmpty() && year.isNotEmpty() && expiry?.isAfter(LocalDateTime.now()) == true
    }
}
