/*
 * Checks that the about screen's send-email entry starts a system chooser that wraps a SENDTO
 * intent to the mail_to address, with the support address as the only recipient. setUp registers
 * an app for that intent before the test launches AboutActivity. The compose rule then finds and
 * clicks the label, and the started intent is read from the activity's shadow.
 */
package account

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.navigation.ResourceIds
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import uk.gov.valbelix.tflgo.R
import uk.gov.valbelix.tflgo.payments.about.AboutActivity

/**
 * The about screen's feedback link: with an e-mail app installed, it offers a message to the
 * support address through the system chooser.
 */
@RunWith(RobolectricTestRunner::class)
class AboutFeedbackLinkTest {

    /**
     * The rule is empty and starts no activity. The test launches AboutActivity through
     * ActivityScenario, and the rule only finds and clicks its composed nodes.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    private val context: Context = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        // An e-mail app that handles mailto: links.
        shadowOf(context.packageManager).addResolveInfoForIntent(
            Intent(Intent.ACTION_SENDTO, Uri.parse(context.getString(R.string.mail_to))),
            ResolveInfo().apply {
                // The package manager needs an activityInfo with package and class names to return
                // this entry as a match for the mailto intent.
                activityInfo = ActivityInfo().apply {
                    packageName = "local.mail"
                    name = "local.mail.ComposeActivity"
                }
            }
        )
    }

    @Test
    fun feedbackLinkOpensAnEmailToSupport() {
        val scenario = ActivityScenario.launch(AboutActivity::class.java)

        compose.onNodeWithText(context.getString(ResourceIds.sendEmailLabel)).performScrollTo().performClick()

        scenario.onActivity { activity ->
            val chooser = shadowOf(activity).nextStartedActivity
            // The chooser only wraps the message; the SENDTO intent itself is read from its
            // EXTRA_INTENT extra.
            assertEquals(Intent.ACTION_CHOOSER, chooser.action)
            @Suppress("DEPRECATION")
            val email = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
            assertEquals(Intent.ACTION_SENDTO, email.action)
            assertEquals(context.getString(R.string.mail_to), email.dataString)
            // EXTRA_EMAIL holds an array, so the one support address is compared as a one-element
            // array.
            assertArrayEquals(arrayOf(context.getString(R.string.email_support)), email.getStringArrayExtra(Intent.EXTRA_EMAIL))
        }
    }
}
