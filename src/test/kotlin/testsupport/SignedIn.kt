package testsupport

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import java.time.Duration
import androidx.test.core.app.ApplicationProvider
import app.preferences.SharedPreferencesStorage
import app.settings.PreferenceKey
import appcomponent.AppGraph
import dagger.hilt.internal.GeneratedComponentManager
import home.cards.HomeCardAdapter
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import stubs.signin.SignInDialog
import uk.gov.valbelix.tflgo.R
import uk.gov.valbelix.tflgo.payments.cards.list.ui.CardsActivity
import uk.gov.valbelix.tflgo.payments.msal.ui.MSALActivity
import uk.gov.valbelix.tflgo.view.ui.map.MapActivity

/**
 * Signs a local account in as a returning user does: the launcher's splash reads the
 * configuration and opens the map, the map's payments card opens the cards screen, its sign-in
 * prompt opens the sign-in screen, and the local sign-in page takes the e-mail and password. The
 * test class needs the local server.
 */
internal object SignedIn {

    val graph: AppGraph
        get() = (ApplicationProvider.getApplicationContext<Context>() as GeneratedComponentManager<*>)
            .generatedComponent() as AppGraph

    /** The payments card's place among the map's cards (search, buses, line status, payments). */
    private const val PAYMENTS_CARD = 3

    fun idleUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            // Advancing the clock lets the frames run that lay the views out.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            Thread.sleep(10)
        }
    }

    /** Starts the activity that [intent] names, as far as resumed. */
    fun <T : Activity> start(intent: Intent): T {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<T>
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** The next screen [activity] opened, waiting until it does. */
    fun nextScreen(activity: Activity): Intent {
        var next: Intent? = null
        idleUntil { shadowOf(activity).nextStartedActivity?.also { next = it } != null }
        return next!!
    }

    /**
     * Opens the app from the launcher after onboarding: the splash hands over to the map, whose
     * cards are shown once its data is in.
     */
    fun openMap(): MapActivity = openMapScreen().get()

    private fun openMapScreen(): ActivityController<MapActivity> {
        val context: Application = ApplicationProvider.getApplicationContext()
        SharedPreferencesStorage(context).setPreference(PreferenceKey.ONBOARDING, true)
        val splash: Activity = start(context.packageManager.getLaunchIntentForPackage(context.packageName)!!)
        val screen = Robolectric.buildActivity(MapActivity::class.java, nextScreen(splash)).setup()
        val cards = screen.get().binding.cardNavigationRv
        idleUntil { (cards.adapter as HomeCardAdapter).isEditMode }
        // The cards scroll to the last one and back before they settle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        return screen
    }

    /** Taps the map's card at [position] (laid out at a phone's width so that all show). */
    fun tapCard(map: MapActivity, position: Int) {
        val cards: RecyclerView = map.binding.cardNavigationRv
        cards.scrollToPosition(position)
        cards.measure(0, 0)
        cards.layout(0, 0, 2000, 400)
        cards.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Fills the sign-in screen that [request] opens from [screen] with [email] and [password],
     * and hands its result back to [screen].
     */
    fun signInOnPage(screen: Activity, request: Intent, email: String, password: String): Int {
        System.setProperty("tflgo.signingSecret", "local-test-secret-local-test-secret")
        // The sign-in screen's loading animation runs for ever: its frames run only as the clock advances.
        val paused = ShadowChoreographer.isPaused()
        ShadowChoreographer.setPaused(true)
        val screenController = Robolectric.buildActivity(MSALActivity::class.java, request).setup()
        val msal = screenController.get()
        // The map may show an announcement of its own; the sign-in page is the dialog with the fields.
        idleUntil { ShadowDialog.getLatestDialog()?.window?.decorView?.findViewWithTag<View>(SignInDialog.TAG_EMAIL) != null }
        val page = ShadowDialog.getLatestDialog().window!!.decorView
        page.findViewWithTag<EditText>(SignInDialog.TAG_EMAIL).setText(email)
        page.findViewWithTag<EditText>(SignInDialog.TAG_PASSWORD).setText(password)
        page.findViewWithTag<View>(SignInDialog.TAG_SIGN_IN).performClick()
        idleUntil { msal.isFinishing }
        screenController.pause().stop()
        ShadowChoreographer.setPaused(paused)
        // A frame asked for while paused waits for the clock to reach it: let it run, or no window
        // added later (the next screen's) is ever laid out.
        shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay())
        shadowOf(screen).receiveResult(request, shadowOf(msal).resultCode, shadowOf(msal).resultIntent)
        return shadowOf(msal).resultCode
    }

    /**
     * Signs in through the map's payments card and gives the map, stopped in the background. The cards
     * screen is closed again: its loading spinner would keep compose busy.
     */
    fun signIn(email: String = "alex.morgan@example.com", password: String = "Oyster-2024"): MapActivity {
        val mapScreen = openMapScreen()
        val map = mapScreen.get()
        tapCard(map, PAYMENTS_CARD)
        // The map goes to the background under the cards screen, as on a device.
        mapScreen.pause().stop()
        val toCards = shadowOf(map).nextStartedActivityForResult.intent
        check(toCards.component?.className == CardsActivity::class.java.name) { "the payments card opened $toCards" }
        val cardsScreen = Robolectric.buildActivity(CardsActivity::class.java, toCards).setup()
        cardsScreen.get().findViewById<View>(R.id.letsGoBtn).performClick()
        val toSignIn = shadowOf(cardsScreen.get()).nextStartedActivityForResult.intent
        val result = signInOnPage(cardsScreen.get(), toSignIn, email, password)
        check(result == Activity.RESULT_OK && graph.userSessionManager.hasUser()) { "sign-in: result $result" }
        cardsScreen.pause().stop().destroy()
        return map
    }
}
