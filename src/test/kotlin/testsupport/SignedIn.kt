package testsupport

import android.app.Activity
import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.EditText
import java.time.Duration
import androidx.test.core.app.ApplicationProvider
import appcomponent.AppGraph
import dagger.hilt.internal.GeneratedComponentManager
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.signin.SignInDialog
import uk.gov.valbelix.tflgo.payments.msal.model.CreateLoginStatus

/**
 * Signs a local account in the way the sign-in screen does (the app's login use case: MSAL sign-in,
 * account registration, customer details), so the account and card screens open signed in.
 */
@OptIn(ExperimentalCoroutinesApi::class, kotlinx.coroutines.DelicateCoroutinesApi::class)
internal object SignedIn {

    val graph: AppGraph
        get() = (ApplicationProvider.getApplicationContext<Context>() as GeneratedComponentManager<*>)
            .generatedComponent() as AppGraph

    fun idleUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            // Advancing the clock lets the frames run that lay the views out.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            Thread.sleep(10)
        }
    }

    fun signIn(email: String = "alex.morgan@example.com", password: String = "Oyster-2024") {
        System.setProperty("tflgo.signingSecret", "local-test-secret-local-test-secret")
        val host: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val result = GlobalScope.async(Dispatchers.Unconfined, CoroutineStart.UNDISPATCHED) {
            graph.msalLoginUseCase.login(host)
        }
        idleUntil { ShadowDialog.getLatestDialog() != null }
        val page = ShadowDialog.getLatestDialog().window!!.decorView
        page.findViewWithTag<EditText>(SignInDialog.TAG_EMAIL).setText(email)
        page.findViewWithTag<EditText>(SignInDialog.TAG_PASSWORD).setText(password)
        page.findViewWithTag<View>(SignInDialog.TAG_SIGN_IN).performClick()
        idleUntil { result.isCompleted }
        check(result.getCompleted() == CreateLoginStatus.Success) { "sign-in: ${result.getCompleted()}" }
    }
}

