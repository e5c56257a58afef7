/*
 * A serializable saved payment card holding display details, the token and the expiry. isExpired
 * parses the month and year into a date and compares it with the current time.
 */
package app.payments.card

import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class PaymentCard(
    val cardType: String,
    val expiryMonth: Int,
    val expiryYear: Int,
    val maskedCardNumber: String,
    val paymentToken: String,
    private val token: Any?,
    private val primaryAccountNumberSuffix: Any?,
    private val name: Any?
) : Serializable {

    /**
     * Set on the card the customer last paid with when checkout offers it first.
     */
    var isDefault: Boolean = false

    private fun parseExpiry(): Date? {
        val data = "$expiryMonth/$expiryYear"
        return SimpleDateFormat("MM/yy", Locale.getDefault()).apply {
            // Non-lenient parsing rejects out-of-range fields, such as month 13, instead of
            // rolling them into the next year.
            isLenient = false
        }.parse(data)
    }

    fun isExpired(): Boolean {
        // A null parse result counts as not expired. The parsed date is the start of the expiry
        // month, so the comparison turns true once that instant has passed.
        val expiry = parseExpiry() ?: return false
        return expiry.before(Date())
    }
}
