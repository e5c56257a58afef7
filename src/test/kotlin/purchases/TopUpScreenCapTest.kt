/*
 * Launches the top-up screen for an 8000 pence card and taps two amounts in its grid, found by
 * content description. £15 would make 9500 pence, over the 9000 cap, so that tap must start no
 * activity and show an alert dialog instead. £10 makes exactly 9000 and must start checkout with a
 * top-up bundle of 10.0 pounds.
 */
package purchases

import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import uk.gov.valbelix.tflgo.payments.checkout.model.CheckoutBundle
import uk.gov.valbelix.tflgo.payments.checkout.ui.CheckoutActivity
import uk.gov.valbelix.tflgo.payments.oyster.model.TopUpBundle
import uk.gov.valbelix.tflgo.payments.oyster.ui.TopUpActivity
import uk.gov.valbelix.tflgo.securestorage.mitevia.model.CardEnabledType
import uk.gov.valbelix.tflgo.securestorage.mitevia.model.MiteVia

/**
 * The amount grid for a card holding £80: an amount that would pass the £90 cap is shown as not
 * available and tapping it opens no checkout, while the amount reaching the cap goes to checkout.
 */
@RunWith(RobolectricTestRunner::class)
class TopUpScreenCapTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun amountOverTheCapOpensNoCheckout() {
        val application: Context = ApplicationProvider.getApplicationContext()
        val card = MiteVia(
            number = "012345678901",
            name = "Oyster",
            balanceInPence = 8000,
            autoTopUp = false,
            autoTopUpAmount = 0,
            lastBalanceTxnTime = "",
            cardEnabledType = CardEnabledType(true, "Desfire")
        )
        // The card reaches the screen as a TopUpBundle under this extra key, with an empty second
        // list.
        val topUp = Robolectric.buildActivity(
            TopUpActivity::class.java,
            Intent(application, TopUpActivity::class.java)
                .putExtra("EXTRA_TOP_UP_CARD_DETAILS", TopUpBundle(card, emptyList()))
        ).setup().get()

        compose.onNodeWithContentDescription("Top up £15, not available").performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Robolectric removes each intent as nextStartedActivity returns it, so reading the queue
        // here and again below keeps the two taps' results apart.
        assertNull(shadowOf(topUp).nextStartedActivity)
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog())

        compose.onNodeWithContentDescription("Top up £10").performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val checkout = shadowOf(topUp).nextStartedActivity
        assertEquals(CheckoutActivity::class.java.name, checkout.component?.className)
        @Suppress("DEPRECATION")
        val bundle = checkout.getSerializableExtra("EXTRA_CHECKOUT_INITIATE_DETAILS") as CheckoutBundle.TopUp
        // The amount travels in pounds as a double, not in pence; the zero delta asks for exactly
        // 10.0.
        assertEquals(10.0, bundle.amount, 0.0)
    }
}
