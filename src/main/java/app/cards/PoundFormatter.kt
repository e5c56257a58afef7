/*
 * Turns a nullable pound amount into sterling text; null gives an empty string.
 */
package app.cards

import java.text.DecimalFormat

fun formatPounds(amount: Double?): String {
    // At least one whole digit is kept, so 0.5 gives "£0.50".
    val formatter = DecimalFormat("£#0.00")
    // Whole amounts lose ".00": 5.0 gives "£5", 5.5 gives "£5.50".
    return amount?.let { formatter.format(it).replace(".00", "") } ?: ""
}
