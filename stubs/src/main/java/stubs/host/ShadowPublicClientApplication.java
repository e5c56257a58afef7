/*
 * MSAL's factory call under Robolectric: the factory for the multiple-account client hands out the
 * local sign-in stand-in (stubs.signin.LocalSignInClient), made from the same configuration file
 * the app passes. The real factory needs the hosted sign-in service and a web view. Installed for
 * every run by robolectric.properties (shadows=).
 */
package stubs.host;

import android.content.Context;
import com.microsoft.identity.client.IPublicClientApplication;
import com.microsoft.identity.client.PublicClientApplication;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import stubs.signin.LocalSignInClient;

@Implements(value = PublicClientApplication.class, isInAndroidSdk = false)
public class ShadowPublicClientApplication {

    @Implementation
    public static void createMultipleAccountPublicClientApplication(
            Context context,
            int configFileResourceId,
            IPublicClientApplication.IMultipleAccountApplicationCreatedListener listener) {
        LocalSignInClient.create(context, configFileResourceId, listener);
    }
}
