/*
 * Holds one stored card's number, balance in pence and travel cards, and derives display text and
 * top-up limits from that balance; a null name falls back to a fixed label.
 */
package uk.gov.valbelix.tflgo.securestorage.mitevia.model

import androidx.annotation.Keep
import java.text.NumberFormat
import java.util.Locale

@Keep
class MiteVia(
    val number: String,
    name: String?,
    val balanceInPence: Int,
    val autoTopUp: Boolean,
    val autoTopUpAmount: Int,
    val lastBalanceTxnTime: String,
    val cardEnabledType: CardEnabledType,
    val travelCards: List<TravelCardDetail> = emptyList(),
    hidden: Boolean = false,
    position: Int = -1
) : Card(
    name,
    CardType.Oyster,
    hidden,
    position
) {

    override val cardIdentifier: String
        get() = number

    val cardName: String
        get() = name ?: "Oyster card"

    fun isLowBalance() = balanceInPence < 500

    /**
     * The smallest top-up checked here is 500 pence against a 9000 ceiling, so a balance of 8500
     * passes and 8600 does not.
     */
    fun isAnyTopupPossible() = balanceInPence + 500 <= 9000

    fun isTopUpNotPossible(currentAmount: Int) = balanceInPence + currentAmount > 9000

    fun isNotSupported() = cardEnabledType.name == "MiFare" && !cardEnabledType.enabled

    fun newBalance(pendingTopUpAmount: Int): String {
        val formatter = NumberFormat.getNumberInstance(Locale.ENGLISH)
        formatter.minimumFractionDigits = 2
        return "£${formatter.format(newBalanceInDouble(pendingTopUpAmount))}"
    }

    /**
     * pendingTopUpAmount is in whole pounds while the balance is in pence: a balance of 1234 with
     * 5 gives (1234 + 500) / 100 = 17.34, which newBalance shows as £17.34.
     */
    fun newBalanceInDouble(pendingTopUpAmount: Int) = (balanceInPence + (pendingTopUpAmount * 100)).toDouble() / 100

    val isTravelCardToBeExpired
        get() = travelCards.any { it.isToBeExpired }
}
