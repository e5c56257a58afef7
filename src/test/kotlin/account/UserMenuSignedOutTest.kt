package account

import android.content.Context
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.navigation.ResourceIds
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.signin.LocalSignInClient
import uk.gov.valbelix.tflgo.payments.msal.model.MSALRequestType
import uk.gov.valbelix.tflgo.payments.user.view.UserActivity

/**
 * The account menu of a signed-out user: it offers the sign-in promotion beside the settings and
 * about entries, and its button opens the sign-in screen in create-or-login mode.
 */
@RunWith(RobolectricTestRunner::class)
class UserMenuSignedOutTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    private val context: Context = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        LocalSignInClient.reset()
    }

    @Test
    fun signedOutMenuOffersSignIn() {
        val scenario = ActivityScenario.launch(UserActivity::class.java)

        compose.onNodeWithText(context.getString(ResourceIds.settingsLabel)).assertExists()
        compose.onNodeWithText(context.getString(ResourceIds.aboutLabel)).assertExists()
        compose.onNodeWithText(context.getString(ResourceIds.buttonText)).performClick()

        scenario.onActivity { activity ->
            val started = shadowOf(activity).nextStartedActivity
            assertEquals("uk.gov.valbelix.tflgo.payments.msal.ui.MSALActivity", started.component?.className)
            assertEquals(MSALRequestType.CreateOrLogin, started.getSerializableExtra("MSAL_REQUEST_TYPE"))
        }
    }
}
