/*
 * Describes one travel pass on a card and turns its string start and end dates into display text:
 * start or expiry labels, a product name and a zone range, plus flags for near or past expiry.
 * Every date rule first parses the stored strings through getDate, so an unparsable end date makes
 * isExpired, isToBeExpired and shouldShowRenewButton false and expiryString empty. Most day counts
 * compare local midnights made by removeTime. The grace period that decides whether an expired
 * pass is still shown depends on duration.
 */
package uk.gov.valbelix.tflgo.securestorage.mitevia.model

import androidx.annotation.Keep
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

@Keep
data class TravelCardDetail(
    val name: String,
    val startDate: String,
    val endDate: String,
    val duration: String?,
    val startZone: String?,
    val endZone: String?,
    val ticketType: String?
) : Serializable {

    companion object {
        const val TYPE_TRAVELCARD = "Travelcard"
        const val TYPE_BUSTRAM = "BusTram"
        const val TYPE_BUSTRAM_DISCOUNTED = "Bus & Tram Pass - B&T Discount"
        const val DURATION_7Day = "7 Day"
        const val DURATION_Month = "Month"
        const val DURATION_3Month = "3 Month"
        const val DURATION_6Month = "6 Month"
        const val DURATION_ANNUAL = "Annual"
    }

    // Tries each supported format in turn and returns the first successful parse
    private fun getDate(date: String): Date? {
        // The formats run from an offset with a colon (XXX), to one without (XX), to no offset;
        // parse errors are swallowed so the next format is tried, and null comes back when none
        // fits.
        val formatList = arrayListOf("MM/dd/yyyy hh:mm:ss a XXX", "MM/dd/yyyy hh:mm:ss a XX", "MM/dd/yyyy hh:mm:ss a").map {
            SimpleDateFormat(it, Locale.UK)
        }
        return formatList.firstNotNullOfOrNull {
            runCatching { it.parse(date) }.getOrNull()
        }
    }

    private val Date.daysFromCurrentTime: Long
        get() {
            // Both dates are cut to midnight before subtracting, and toDays truncates toward zero,
            // so past dates give zero or negative counts.
            val difference: Long = (this.removeTime().time).minus(Date().removeTime().time)
            return TimeUnit.MILLISECONDS.toDays(difference)
        }

    /**
     * A pass only counts as expired from the day after endDate; on the end date itself this is
     * still false.
     */
    val isExpired: Boolean
        get() = getDate(endDate)?.removeTime()?.before(Date().removeTime()) ?: false

    private val isOldExpired: Boolean
        get() {
            // Grace window after the end time: 7 days for 7-day passes and 30 for the longer ones.
            // A missing duration counts as long expired, and an unknown one never does. The full
            // end time is compared here, not midnight.
            val date = getDate(endDate) ?: return false
            val calendar = Calendar.getInstance()
            calendar.time = date
            return when (duration) {
                null -> true

                DURATION_7Day -> {
                    calendar.add(Calendar.DATE, 7)
                    calendar.time.before(Date())
                }

                DURATION_3Month, DURATION_6Month, DURATION_ANNUAL, DURATION_Month -> {
                    calendar.add(Calendar.DATE, 30)
                    calendar.time.before(Date())
                }

                else -> false
            }
        }

    private fun Date.removeTime(): Date {
        val calendar = Calendar.getInstance()
        calendar.time = this
        calendar[Calendar.HOUR_OF_DAY] = 0
        calendar[Calendar.MINUTE] = 0
        calendar[Calendar.SECOND] = 0
        calendar[Calendar.MILLISECOND] = 0
        return calendar.time
    }

    /**
     * An unexpired pass is always shown; an expired one stays visible until the grace window from
     * isOldExpired has passed after its end time.
     */
    fun canBeDisplayed(): Boolean {
        return if (isExpired.not()) {
            true
        } else {
            !isOldExpired
        }
    }

    fun expiryString(): String {
        val expiryDate = getDate(endDate)
        val startDate = getDate(startDate)
        val formatterYear = SimpleDateFormat("dd MMM yy", Locale.getDefault())
        val formatter = SimpleDateFormat("dd MMM", Locale.getDefault())
        val calendar = Calendar.getInstance()

        return if (expiryDate != null && startDate != null) {
            // Future starts are checked first, so a pass that has not started never gets an expiry
            // label. A start later today gives a count of 0, so it falls through to the expiry
            // checks.
            if (startDate.daysFromCurrentTime == 1L) {
                "Starts tomorrow"
            } else if (startDate.after(Date()) && startDate.daysFromCurrentTime != 0L) {
                calendar.time = startDate
                // Only January dates add a two-digit year to the label; other months show day and
                // month only.
                if (calendar.get(Calendar.MONTH) == Calendar.JANUARY) {
                    "Starts ${formatterYear.format(startDate)}"
                } else {
                    "Starts ${formatter.format(startDate)}"
                }
            } else {
                when {
                    // isExpired is checked first, so negative day counts never reach the branches
                    // below, and counts above 3 fall to the dated label.
                    this.isExpired -> "Expired"
                    expiryDate.daysFromCurrentTime == 0L -> "Expires today"
                    expiryDate.daysFromCurrentTime == 1L -> "Expires tomorrow"
                    expiryDate.daysFromCurrentTime == 2L -> "Expires in 2 days"
                    expiryDate.daysFromCurrentTime == 3L -> "Expires in 3 days"
                    else -> {
                        calendar.time = expiryDate
                        if (calendar.get(Calendar.MONTH) == Calendar.JANUARY) {
                            "Expires ${formatterYear.format(expiryDate)}"
                        } else {
                            "Expires ${formatter.format(expiryDate)}"
                        }
                    }
                }
            }
        } else {
            ""
        }
    }

    fun getDisplayName(): String {
        // The discounted pass is matched on name before ticketType is read. Any other unmatched
        // combination, including 3 or 6 month bus and tram passes, reads "Unknown product".
        return if (name == TYPE_BUSTRAM_DISCOUNTED) {
            "Bus & Tram Pass - Discounted"
        } else {
            if (ticketType == TYPE_TRAVELCARD) {
                when (duration) {
                    DURATION_7Day -> {
                        "7 day Travelcard"
                    }

                    DURATION_3Month -> {
                        "3 Month Travelcard"
                    }

                    DURATION_6Month -> {
                        "6 Month Travelcard"
                    }

                    DURATION_Month -> {
                        "Monthly Travelcard"
                    }

                    DURATION_ANNUAL -> {
                        "Annual Travelcard"
                    }

                    else -> {
                        "Unknown product"
                    }
                }
            } else if (ticketType == TYPE_BUSTRAM) {
                when (duration) {
                    DURATION_7Day -> {
                        "7 day Bus & Tram Pass"
                    }

                    DURATION_Month -> {
                        "Monthly Bus & Tram Pass"
                    }

                    DURATION_ANNUAL -> {
                        "Annual Bus & Tram Pass"
                    }

                    else -> {
                        "Unknown product"
                    }
                }
            } else {
                "Unknown product"
            }
        }
    }

    fun getZones(): String {
        // A null zone is printed as the text null by the string template, giving "Zones 1-null".
        return "Zones $startZone-$endZone"
    }

    // True when the end date is between 0 and 3 whole days (86400000 ms each) away
    val isToBeExpired: Boolean
        get() {
            // This uses raw milliseconds with no midnight trimming: 3.9 days left gives 3 and
            // counts, 4 days does not, and a past end time gives a negative difference and false.
            return getDate(endDate)?.let { expiryDate ->
                val daysLeft = expiryDate.time.minus(Date().time)
                (0 <= daysLeft) && ((daysLeft / 86400000) < 4)
            } ?: false
        }

    fun shouldShowRenewButton(): Boolean {
        val exp = getDate(endDate) ?: return false
        val calendar = Calendar.getInstance()
        calendar.time = exp
        // The windows match those in isOldExpired, but a null or unknown duration returns false
        // from the whole function.
        val window = when (duration) {
            DURATION_7Day -> 7
            DURATION_Month, DURATION_3Month, DURATION_6Month, DURATION_ANNUAL -> 30
            else -> return false
        }
        val now = Date()
        val calendar1 = Calendar.getInstance()
        calendar1.time = exp
        calendar1.add(Calendar.DATE, window)
        val deadline = calendar1.time
        // Both bounds are exclusive, so the button shows only after the exact end time and before
        // the end time plus the window.
        return now.after(exp) && now.before(deadline)
    }
}
