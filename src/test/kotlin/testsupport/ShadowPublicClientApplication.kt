package testsupport

import android.content.Context
import com.microsoft.identity.client.IPublicClientApplication
import com.microsoft.identity.client.PublicClientApplication
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import stubs.signin.LocalSignInClient

/**
 * Test and run infrastructure: under Robolectric, MSAL's factory for the multiple-account client
 * hands out the local sign-in stand-in (stubs.signin.LocalSignInClient), made from the same
 * configuration file the app passes. The real factory needs the hosted sign-in service and a
 * web view. Use with @Config(shadows = [ShadowPublicClientApplication::class]).
 */
@Implements(PublicClientApplication::class)
class ShadowPublicClientApplication {

    companion object {
        @JvmStatic
        @Implementation
        fun createMultipleAccountPublicClientApplication(
            context: Context,
            configFileResourceId: Int,
            listener: IPublicClientApplication.IMultipleAccountApplicationCreatedListener,
        ) {
            LocalSignInClient.create(context, configFileResourceId, listener)
        }
    }
}
