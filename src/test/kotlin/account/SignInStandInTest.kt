/*
 * Drives AuthManager's interactive sign-in through its dialog, typing e-mail and password into
 * views found by tag. startSignIn begins loginInteractive in an undispatched coroutine and idles
 * the main looper so the dialog appears. Each submit fills the fields, clicks sign in and idles
 * again; the Deferred is then either completed or still pending. LocalSignInClient is reset before
 * and after every test. The last test also keeps the result in EncryptedUserSessionStore and uses
 * the same AuthManager to renew and remove the account.
 */
package account

import android.app.Activity
import android.app.Dialog
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import app.auth.AuthResult
import app.network.ApiConfigProvider
import app.securestorage.EncryptedUserSessionStore
import auth.AuthManager
import com.google.gson.Gson
import java.lang.reflect.Proxy
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import stubs.signin.LocalSignInClient
import stubs.signin.SignInDialog
import uk.gov.valbelix.tflgo.securestorage.user.model.MSALUser

/**
 * Sign-in through the app's AuthManager, whose MSAL client is the local stand-in: a local account
 * signs in with its e-mail address and password; empty fields and a wrong password are refused;
 * the signed-in user is kept in the encrypted session store and signs out again.
 */
@OptIn(ExperimentalCoroutinesApi::class, kotlinx.coroutines.DelicateCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SignInStandInTest {

    /**
     * Built afresh in each setUp from a plain Activity, which hosts the sign-in dialog.
     */
    private lateinit var activity: Activity
    private lateinit var authManager: AuthManager

    /** The sign-in values the developer tool gives the app; the token hint needs a 256-bit secret. */
    private val config = Proxy.newProxyInstance(
        ApiConfigProvider::class.java.classLoader, arrayOf(ApiConfigProvider::class.java)
    ) { _, method, _ ->
        when (method.name) {
            "isB2C" -> true
            "signingSecret" -> "local-test-secret-local-test-secret"
            "loginAuthority", "promptAuthority" -> "https://127.0.0.1/tfp/local/b2c_login/"
            "loginScopes", "promptScopes" -> "https://127.0.0.1/api/user.read"
            else -> ""
        }
    } as ApiConfigProvider

    @Before
    fun setUp() {
        LocalSignInClient.reset()
        // setup() takes the activity through create, start and resume, so it can show a dialog.
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // AuthManager takes its sign-in values from the proxy config above.
        authManager = AuthManager(activity.applicationContext, config)
    }

    @After
    fun tearDown() {
        LocalSignInClient.reset()
    }

    private fun startSignIn(): Deferred<AuthResult> {
        // Unconfined plus UNDISPATCHED runs loginInteractive on this thread until it first
        // suspends. The Deferred completes only when the dialog's answer resumes it.
        val result = GlobalScope.async(Dispatchers.Unconfined, CoroutineStart.UNDISPATCHED) {
            authManager.loginInteractive(activity)
        }
        // Running pending main-looper work makes the sign-in dialog the latest dialog by the time
        // page() looks for it.
        shadowOf(Looper.getMainLooper()).idle()
        return result
    }

    /**
     * The isShowing assertion fails the test here when no sign-in page is up.
     */
    private fun page(): Dialog = ShadowDialog.getLatestDialog().also { assertTrue(it.isShowing) }

    private fun Dialog.field(tag: String): View = window!!.decorView.findViewWithTag(tag)

    private fun Dialog.submit(email: String, password: String) {
        (field(SignInDialog.TAG_EMAIL) as EditText).setText(email)
        (field(SignInDialog.TAG_PASSWORD) as EditText).setText(password)
        field(SignInDialog.TAG_SIGN_IN).performClick()
        // Idling after the click lets the dialog set its error text or finish the sign-in before
        // the caller reads either.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun Dialog.error(): String = (field(SignInDialog.TAG_ERROR) as TextView).text.toString()

    @Test
    fun localAccountSignsInWithItsPassword() {
        val result = startSignIn()
        // The address is typed with capitals while the expected username is lower case, so e-mail
        // matching ignores case.
        page().submit("Alex.Morgan@example.com", "Oyster-2024")

        // getCompleted throws while the Deferred is still pending, so this also checks that the
        // submit ended the sign-in.
        val success = result.getCompleted() as AuthResult.AuthSuccess
        assertEquals("alex.morgan@example.com", success.result.account.username)
        assertEquals("3f6c2a9e-1b7d-4e52-8a0f-5c9d2e7b4a11", success.result.account.id)
        // The token's expiry must lie after the moment of the check.
        assertTrue(success.result.expiresOn.after(java.util.Date()))
    }

    @Test
    fun emptyFieldsAndWrongPasswordAreRefused() {
        val result = startSignIn()
        val page = page()

        page.submit("", "Oyster-2024")
        assertEquals("Enter your e-mail address.", page.error())
        page.submit("alex.morgan@example.com", "")
        assertEquals("Enter your password.", page.error())
        // This password differs from the right one only in the case of its first letter and is
        // refused, so passwords are compared with case.
        page.submit("alex.morgan@example.com", "oyster-2024")
        assertEquals("The e-mail address or password is incorrect.", page.error())
        page.submit("nobody@example.com", "Oyster-2024")
        assertEquals("The e-mail address or password is incorrect.", page.error())
        // After four refused submits the dialog is still up and the sign-in has not returned.
        assertTrue(page.isShowing)
        assertFalse(result.isCompleted)

        // Cancelling the page completes the sign-in with AuthResult.Empty.
        page.field(SignInDialog.TAG_CANCEL).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(AuthResult.Empty, result.getCompleted())
    }

    @Test
    fun signedInUserIsKeptEncryptedAndSignsOut() {
        val result = startSignIn()
        page().submit("sam.patel@example.com", "Commute-77")
        val auth = (result.getCompleted() as AuthResult.AuthSuccess).result

        val store = EncryptedUserSessionStore(ApplicationProvider.getApplicationContext(), Gson())
        store.saveMsalUser(
            MSALUser(auth.accessToken, null, auth.expiresOn, auth.tenantId, auth.account, authorityUrl = "scope")
        )
        // No raw value in the MSAL_USER_PREF preferences may contain the token's text.
        val prefs = activity.getSharedPreferences("MSAL_USER_PREF", 0).all
        assertFalse(prefs.values.any { it.toString().contains(auth.accessToken) })

        // A new store instance reads the user back, so the check does not rest on the instance
        // that saved it.
        val stored = EncryptedUserSessionStore(ApplicationProvider.getApplicationContext(), Gson()).getMsalUser()
        assertNotNull(stored)
        assertEquals(auth.accessToken, stored!!.accessToken)
        assertEquals(auth.account.id, stored.account.id)

        // The stored account renews its token silently, then signs out.
        val renewed = GlobalScope.async(Dispatchers.Unconfined, CoroutineStart.UNDISPATCHED) {
            authManager.acquireTokenSilent(stored.account, "https://127.0.0.1/api/user.read", "")
        }
        shadowOf(Looper.getMainLooper()).idle()
        // The silently renewed result must carry the same account id as the account that signed
        // in.
        assertEquals(auth.account.id, renewed.getCompleted().account.id)

        val removed = GlobalScope.async(Dispatchers.Unconfined, CoroutineStart.UNDISPATCHED) {
            authManager.removeAccount(stored.account)
        }
        shadowOf(Looper.getMainLooper()).idle()
        // With this client, removing the account completes with AuthCancelled.
        assertEquals(app.auth.AuthOutcome.AuthCancelled, removed.getCompleted())

        // Saving null clears the kept user, so reading it afterwards gives null.
        store.saveMsalUser(null)
        assertNull(store.getMsalUser())
    }
}
