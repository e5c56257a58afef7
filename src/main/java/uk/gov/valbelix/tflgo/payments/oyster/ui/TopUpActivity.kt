/*
 * Shows the top-up amount picker for a card passed in the launching intent and hands the chosen
 * amount to checkout. onCreate reads a TopUpBundle extra and then renders TopUpSelectionView
 * inside ThemeHost. Tapping an enabled amount logs a summary event and opens checkout with the
 * card, its payment cards and the amount. Tapping a disabled one shows a dialog that depends on
 * whether any top-up is possible for the card. Checkout starts through resultLauncher, so an OK
 * result from it closes this screen as well.
 */
package uk.gov.valbelix.tflgo.payments.oyster.ui

import android.app.Activity
import android.os.Build
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import app.alerts.AlertDialogs
import theme.ThemeHost
import app.analytics.event.TopUpSummaryEvent
import app.navigation.AttrIds
import app.navigation.Navigator
import payments.oyster.ui.TopUpSelectionView
import uk.gov.valbelix.tflgo.payments.oyster.model.TopUpBundle

/**
 *  This is the full screen of choose top up amount screen.
 */
class TopUpActivity : TopUpActivityBase() {

    /**
     * Assigned in onCreate before setContent, so the compose callbacks can read it only after it
     * is set.
     */
    private lateinit var topUpBundle: TopUpBundle

    /**
     * Registered as a field initializer because the Activity Result API requires registration
     * before the activity is started. Any result other than RESULT_OK leaves the user on the
     * picker.
     */
    private val resultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                finish()
            }
        }

    override fun finish() {
        super.finish()
        // Both the cancel button and a successful checkout close the screen through this override,
        // so each gets the same exit animation.
        overridePendingTransition(AttrIds.attrId5, AttrIds.attrId8)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The typed getter is only available from API 33 on
        topUpBundle = (if (Build.VERSION.SDK_INT >= 33) {
            intent.getSerializableExtra("EXTRA_TOP_UP_CARD_DETAILS", TopUpBundle::class.java)
        } else {
            intent.getSerializableExtra("EXTRA_TOP_UP_CARD_DETAILS") as? TopUpBundle
        }) as TopUpBundle
        setContent {
            ThemeHost {
                TopUpSelectionView(
                    card = topUpBundle.card,
                    onCancelClicked = { finish() },
                    onClickEnabled = { amount ->
                        trackEvent(TopUpSummaryEvent(amount.toString()))
                        Navigator.openCheckout(
                            this@TopUpActivity,
                            topUpBundle.card,
                            topUpBundle.paymentCards,
                            amount.toDouble(),
                            resultLauncher
                        )
                    },
                    onClickDisabled = {
                        AlertDialogs.showConditionalDialog(this@TopUpActivity, topUpBundle.card.isAnyTopupPossible())
                    }
                )
            }
        }
    }

    companion object
}
