package app.cards3

import java.text.DecimalFormat

fun formatPounds(amount: Double?): String {
    val formatter = DecimalFormat("£##.00")
    // Whole amounts lose ".00": 5.0 gives "£5", 5.5 gives "£5.50".
    return formatter.format(amount).replace(".00", "")
}
