/*
 * Builds UpdateCardNameActivity under Robolectric with a card passed in the "EXTRA_CARD" extra,
 * then drives its Compose content through the rule. The test clears the name field, taps confirm
 * and checks three things: the error text is on screen, the activity is not finishing, and no name
 * result was set.
 */
package cards

import android.content.Context
import android.content.Intent
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import uk.gov.valbelix.tflgo.R
import uk.gov.valbelix.tflgo.payments.cards.nameupdate.ui.UpdateCardNameActivity
import uk.gov.valbelix.tflgo.securestorage.mitevia.model.CardEnabledType
import uk.gov.valbelix.tflgo.securestorage.mitevia.model.MiteVia

/**
 * Renaming a card on its screen: clearing the name and confirming keeps the screen open with the
 * empty-name message, and no name goes back to the caller.
 */
@RunWith(RobolectricTestRunner::class)
class UpdateCardNameScreenTest {

    /**
     * The empty rule launches no activity of its own; it queries the Compose content of the
     * activity built below.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun confirmingAnEmptyNameKeepsTheScreenOpen() {
        val application: Context = ApplicationProvider.getApplicationContext()
        val card = MiteVia(
            number = "012345678901",
            name = "Work card",
            balanceInPence = 1000,
            autoTopUp = false,
            autoTopUpAmount = 0,
            lastBalanceTxnTime = "",
            cardEnabledType = CardEnabledType(true, "Desfire")
        )
        // Calling setup() creates, starts, resumes and shows the activity, so its Compose content
        // exists before the first query.
        val screen = Robolectric.buildActivity(
            UpdateCardNameActivity::class.java,
            Intent(application, UpdateCardNameActivity::class.java).putExtra("EXTRA_CARD", card)
        ).setup().get()

        // Tapping the field found by its content description focuses it before its text is
        // cleared.
        compose.onNodeWithContentDescription(screen.getString(R.string.nameLabel)).performClick()
        // hasSetTextAction matches the editable field; onNode fails if no node or more than one
        // node matches.
        compose.onNode(hasSetTextAction()).performTextClearance()
        compose.onNodeWithText(screen.getString(R.string.confirmLabel)).performClick()
        // Waiting for idle lets the state change from the confirm tap recompose before the
        // assertions read the tree.
        compose.waitForIdle()

        compose.onNodeWithText(screen.getString(R.string.emptyNameError)).assertExists()
        assertFalse(screen.isFinishing)
        // The comparison with true makes the check pass both when no result intent was set and
        // when one was set without the name extra.
        assertFalse(shadowOf(screen).resultIntent?.hasExtra(UpdateCardNameActivity.EXTRA_CARD_NAME_RESULT) == true)
    }
}
