/*
 * Starts the address picker with a postcode extra and waits for the local server's addresses to
 * appear as Compose text. It taps one and reads back the result the activity set, through
 * Robolectric's shadow. The result intent carries the chosen address as a Serializable under
 * RESULT_ADDRESS, with house number, street and postcode held separately.
 */
package purchases

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testsupport.LocalServer
import uk.gov.valbelix.tflgo.payments.address.model.Address
import uk.gov.valbelix.tflgo.payments.address.ui.addresspicker.AddressPickerActivity

/**
 * The billing address step's postcode look-up on the local server: the picker lists the
 * addresses of the postcode, and the one tapped goes back to the caller.
 */
@RunWith(RobolectricTestRunner::class)
class AddressPickerScreenTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() {
            LocalServer.start()
        }

        @JvmStatic
        @AfterClass
        fun stopServer() {
            LocalServer.stop()
        }
    }

    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun postcodeListsItsAddressesAndThePickedOneIsReturned() {
        val application: Context = ApplicationProvider.getApplicationContext()
        // The postcode arrives as EXTRA_POSTCODE; nothing else is passed, so the list shown
        // depends only on the server's answer for it.
        val picker = Robolectric.buildActivity(
            AddressPickerActivity::class.java,
            Intent(application, AddressPickerActivity::class.java).putExtra("EXTRA_POSTCODE", "N1C 4AX")
        ).setup().get()

        val picked = "12 Granary Square, King's Cross, London, N1C 4AX"
        // await polls until the full address text is on screen, since the list fills only after
        // the server answers.
        compose.await { compose.onAllNodesWithText(picked).fetchSemanticsNodes().isNotEmpty() }
        // A substring match counts every row naming the street, so 3 means exactly three such rows
        // are listed.
        assertEquals(3, compose.onAllNodesWithText("Granary Square", substring = true).fetchSemanticsNodes().size)
        compose.onNodeWithText(picked).performClick()

        // The picker finishes after the tap; waiting for isFinishing makes sure the result code
        // and intent read below are already set.
        compose.await { picker.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(picker).resultCode)
        // getSerializableExtra(String) is deprecated on newer API levels but still returns the
        // stored value.
        @Suppress("DEPRECATION")
        val address = shadowOf(picker).resultIntent.getSerializableExtra("RESULT_ADDRESS") as Address
        assertEquals("12", address.houseNumber)
        assertEquals("Granary Square", address.streetName)
        assertEquals("N1C 4AX", address.postCode)
    }
}
