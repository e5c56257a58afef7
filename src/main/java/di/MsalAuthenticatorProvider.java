/*
 * Supplies a DeleteAccountHttpClientProvider that NetworkModule builds from the UserSessionManager
 * and the ApiConfigProvider; the method is named for an authenticator, but
 * DeleteAccountHttpClientProvider is the type it returns.
 */
package di;

import app.deleteaccount.DeleteAccountHttpClientProvider;
import app.network.ApiConfigProvider;
import dagger.internal.Preconditions;
import dagger.internal.Factory;
import user.session.UserSessionManager;

public abstract class MsalAuthenticatorProvider implements Factory {

    public static DeleteAccountHttpClientProvider provideMsalAuthenticator(NetworkModule module, UserSessionManager userSessionManager, ApiConfigProvider apiInterceptorChain) {
        return Preconditions.checkNotNullFromProvides(module.provideMsalAuthenticator(userSessionManager, apiInterceptorChain));
    }
}
