/*
 * Checks the card's top-up cap rule directly on the card model, with no screen: a sum equal to
 * 9000 pence passes and anything above it is refused.
 */
package purchases

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import uk.gov.valbelix.tflgo.securestorage.mitevia.model.CardEnabledType
import uk.gov.valbelix.tflgo.securestorage.mitevia.model.MiteVia

/**
 * The top-up cap the amount grid applies: balance plus top-up may not pass 9000 pence.
 */
class TopUpCapTest {

    private fun card(balanceInPence: Int) = MiteVia(
        number = "012345678901",
        name = "Oyster",
        balanceInPence = balanceInPence,
        autoTopUp = false,
        autoTopUpAmount = 0,
        lastBalanceTxnTime = "",
        cardEnabledType = CardEnabledType(true, "Desfire")
    )

    @Test
    fun topUpWithinTheCapIsOffered() {
        // £30 balance + £50 top-up = £80
        assertFalse(card(3000).isTopUpNotPossible(currentAmount = 5000))
        // exactly £90 is still allowed
        assertFalse(card(4000).isTopUpNotPossible(currentAmount = 5000))
        // These two assertions mark the edge for any top-up: at 8500 pence some amount still fits
        // under the cap, and at 8501 (below) none does.
        assertTrue(card(8500).isAnyTopupPossible())
    }

    @Test
    fun topUpOverTheCapIsRefused() {
        // £30 balance + £65 top-up = £95
        assertTrue(card(3000).isTopUpNotPossible(currentAmount = 6500))
        assertFalse(card(8501).isAnyTopupPossible())
    }
}
