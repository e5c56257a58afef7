/*
 * Builds the app's ApiConfigProvider through NetworkModule, with developer-tool config and flags
 * read from the application context, and checks where signingSecret() comes from. config() builds
 * a new provider on each call, so a system property set between calls is seen by the next one.
 * tearDown clears the property so it does not carry into other tests.
 */
package account

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.config.DevToolConfig
import app.config.DevToolFeatureFlags
import app.featureflags.modules.FeatureUseCaseFactory
import app.network.ApiConfigProvider
import com.google.gson.Gson
import di.NetworkModule
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The secret that signs the sign-in page's token hint: without the developer tool it is this
 * machine's setting `tflgo.signingSecret`, and empty when that is not set either.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SigningSecretSettingTest {

    private fun config(): ApiConfigProvider {
        val context: Application = ApplicationProvider.getApplicationContext()
        val factory = FeatureUseCaseFactory()
        return NetworkModule().provideApiConfigProvider(
            factory.createEnvironmentUseCase(DevToolConfig(context, Gson())),
            factory.createDualFlagGate(DevToolFeatureFlags(context, Gson())),
            context.resources
        )
    }

    @After
    fun tearDown() {
        System.clearProperty("tflgo.signingSecret")
    }

    @Test
    fun machineSettingSignsWhenTheDeveloperToolGivesNone() {
        // The empty-secret check is skipped when TFLGO_SIGNING_SECRET is set in the environment.
        if (System.getenv("TFLGO_SIGNING_SECRET") == null) {
            assertEquals("", config().signingSecret())
        }

        // Once the system property is set, a newly built provider returns exactly its value.
        System.setProperty("tflgo.signingSecret", "local-test-secret-local-test-secret")
        assertEquals("local-test-secret-local-test-secret", config().signingSecret())
    }
}
