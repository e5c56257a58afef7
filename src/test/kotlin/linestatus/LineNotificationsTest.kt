package linestatus

import android.content.Context
import android.content.DialogInterface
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
import appcomponent.AppGraph
import dagger.hilt.internal.GeneratedComponentManager
import org.junit.Assert.assertEquals
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import testsupport.LocalServer
import uk.gov.valbelix.tflgo.payments.notifications.ui.WelraLioListActivity

/**
 * Line notifications: the list screen (as Navigator opens it) adds one through the create/edit
 * sheet, lists it, edits its days and deletes it.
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

    /** Opens the list, adds a Victoria notification with the sheet's Save and waits for its row. */
    private fun createVictoria() {
        Robolectric.buildActivity(WelraLioListActivity::class.java).setup()
        click(text(ResourceIds.addWelraLioText))
        // A new notification cannot be saved before a line is chosen: Save leaves the sheet open.
        waitForText(text(ResourceIds.chooseLinePrompt))
        compose.onNode(hasText(text(ResourceIds.saveButtonText)) and hasClickAction()).performClick()
        compose.waitForIdle()
        click(text(ResourceIds.chooseLinePrompt))
        // The chooser lists every line; Victoria sits below the fold.
        waitForText("Victoria")
        compose.onAllNodesWithText("Victoria").onFirst().performScrollTo().performClick()
        compose.waitForIdle()
        compose.onNode(hasText(text(ResourceIds.saveButtonText)) and hasClickAction()).performScrollTo().performClick()
        compose.waitForIdle()
        waitForText("Victoria")
        compose.onNodeWithText(text(app.R.string.notification_repeat_weekdays)).assertExists()
    }

    // A new notification's toolbar is disabled: its left Done, like the large Save, stores nothing
    // before a line is chosen.
    @Test
    fun toolbarSavesNothingWithoutALine() {
        Robolectric.buildActivity(WelraLioListActivity::class.java).setup()
        click(text(ResourceIds.addWelraLioText))
        waitForText("New notification")
        compose.onAllNodes(hasText(text(ResourceIds.toolbarButtonText)) and hasClickAction()).onFirst().performClick()
        compose.waitForIdle()
        val graph = (context as GeneratedComponentManager<*>).generatedComponent() as AppGraph
        assertEquals(emptyList<Any>(), graph.sharedPreferencesStorage.getWelraLioList().notifications)
    }

    // The sheet's toolbar tells its buttons apart: the left Done saves, the right one cancels.
    @Test
    fun toolbarShowsCancelBesideDone() {
        Robolectric.buildActivity(WelraLioListActivity::class.java).setup()
        click(text(ResourceIds.addWelraLioText))
        waitForText("New notification")
        compose.onNode(hasText(text(ResourceIds.cancelText)) and hasClickAction()).assertExists()
    }

    @Test
    fun createFromTheListThenEditItsDays() {
        createVictoria()

        // Edit: the listed notification opens the sheet with Delete; the days change and the toolbar's left button saves.
        click("Victoria")
        waitForText(text(ResourceIds.deleteLabel))
        // The sheet's repeat field (the list row behind it shows the same words) opens its menu.
        compose.onNode(hasText(text(app.R.string.notification_repeat_weekdays)) and SemanticsMatcher.keyIsDefined(SemanticsProperties.EditableText)).performClick()
        compose.waitForIdle()
        click(text(app.R.string.notification_repeat_weekend))
        compose.onAllNodes(hasText(text(ResourceIds.toolbarButtonText)) and hasClickAction()).onFirst().performClick()
        compose.waitForIdle()
        waitForText(text(app.R.string.notification_repeat_weekend))
    }

    @Test
    fun savedNotificationIsDeleted() {
        createVictoria()

        click("Victoria")
        // Delete sits below the fold of the sheet.
        waitForText(text(ResourceIds.deleteLabel))
        compose.onNodeWithText(text(ResourceIds.deleteLabel)).performScrollTo().performClick()
        compose.waitForIdle()
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val end = System.currentTimeMillis() + 10_000
        while (compose.onAllNodesWithText("Victoria").fetchSemanticsNodes().isNotEmpty()) {
            check(System.currentTimeMillis() < end) { "the deleted notification is still listed" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
    }
}
