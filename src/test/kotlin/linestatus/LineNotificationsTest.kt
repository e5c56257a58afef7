package linestatus

import android.content.Context
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ApplicationProvider
import app.navigation.ResourceIds
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testsupport.LocalServer
import uk.gov.valbelix.tflgo.payments.notifications.ui.WelraLioListActivity

/**
 * Line notifications: the list screen (as Navigator opens it) adds one through the create/edit
 * sheet, lists it, and edits its days.
 */
@RunWith(RobolectricTestRunner::class)
class LineNotificationsTest {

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

    private val context: Context = ApplicationProvider.getApplicationContext()

    private fun text(id: Int) = context.getString(id)

    private fun waitForText(text: String) {
        val end = System.currentTimeMillis() + 10_000
        while (compose.onAllNodesWithText(text).fetchSemanticsNodes().isEmpty()) {
            check(System.currentTimeMillis() < end) { "\"$text\" never shown" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
    }

    private fun click(text: String) {
        waitForText(text)
        compose.onAllNodesWithText(text).onFirst().performClick()
        compose.waitForIdle()
    }

    @Test
    fun createFromTheListThenEditItsDays() {
        Robolectric.buildActivity(WelraLioListActivity::class.java).setup()
        // Create: the add button opens the sheet; a line is chosen and the toolbar's left button saves.
        click(text(ResourceIds.addWelraLioText))
        click(text(ResourceIds.chooseLinePrompt))
        // The chooser lists every line; Victoria sits below the fold.
        waitForText("Victoria")
        compose.onAllNodesWithText("Victoria").onFirst().performScrollTo().performClick()
        compose.waitForIdle()
        waitForText(text(ResourceIds.muteLabel))
        compose.onAllNodes(hasText(text(ResourceIds.toolbarButtonText)) and hasClickAction()).onFirst().performClick()
        compose.waitForIdle()
        waitForText("Victoria")
        compose.onNodeWithText(text(app.R.string.notification_repeat_weekdays)).assertExists()

        // Edit: the listed notification opens the sheet in editing; the days change and Save stores them.
        click("Victoria")
        waitForText(text(ResourceIds.editingHeading))
        // The sheet's repeat field (the list row behind it shows the same words) opens its menu.
        compose.onNode(hasText(text(app.R.string.notification_repeat_weekdays)) and SemanticsMatcher.keyIsDefined(SemanticsProperties.EditableText)).performClick()
        compose.waitForIdle()
        click(text(app.R.string.notification_repeat_weekend))
        click(text(ResourceIds.saveButtonText))
        waitForText(text(app.R.string.notification_repeat_weekend))
    }
}
