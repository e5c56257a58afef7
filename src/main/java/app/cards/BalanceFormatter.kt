/*
 * Turns a MiteVia balance held in whole pence into display text. The text is either a localized
 * phrase built from string resources, or a pound amount formatted with English-locale number
 * grouping.
 */
package app.cards

import android.content.Context
import app.navigation.ResourceIds
import java.text.NumberFormat
import java.util.Locale
import kotlin.math.abs
import uk.gov.valbelix.tflgo.securestorage.mitevia.model.MiteVia

object BalanceFormatter {
    const val groupSize = 8

    private val poundFormat = NumberFormat.getNumberInstance(Locale.ENGLISH).apply {
        minimumFractionDigits = 2
    }

    private val plainFormat = NumberFormat.getNumberInstance(Locale.ENGLISH)

    fun balanceText(context: Context, miteVia: MiteVia): String {
        // Integer division splits the amount. For example, 1205 gives 12 pounds and 5 pence and
        // uses the pounds-and-pence resource, while 50 gives 0 and 50 and uses the pence-only one.
        val pounds = miteVia.balanceInPence / 100
        val pence = miteVia.balanceInPence % 100
        return when {
            pounds == 0 && pence == 0 -> context.getString(ResourceIds.balanceZero)
            pounds == 0 -> context.getString(ResourceIds.balancePenceOnly, pence)
            pence == 0 -> context.getString(ResourceIds.balancePoundsOnly, pounds)
            else -> context.getString(ResourceIds.balancePoundsAndPence, pounds, pence)
        }
    }

    fun formatBalance(miteVia: MiteVia): String {
        val value = miteVia.balanceInPence.toDouble() / 100
        // The sign is taken off before formatting so that it lands ahead of the symbol: -50 gives
        // "-£0.50" and 123456 gives "£1,234.56".
        return if (miteVia.balanceInPence < 0) "-£" + poundFormat.format(-value) else "£" + poundFormat.format(value)
    }

    fun formatPence(pence: Int): String = poundFormat.format(abs(pence).toDouble() / 100)

    fun formatWholePounds(pounds: Int): String = "£" + plainFormat.format(pounds)
}
