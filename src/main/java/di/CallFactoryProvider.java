package di;

import app.deleteaccount.DeleteAccountHttpClientProvider;
import app.network.ApiConfigProvider;
import provision.ProvisionChecks;
import provision.ProvisionFactory;
import user.session.UserSessionManager;

public abstract class CallFactoryProvider implements ProvisionFactory {

    /**
     * Returns the DeleteAccountHttpClientProvider made by provideMsalAuthenticator. The session
     * manager goes in first, then the config provider.
     */
    public static DeleteAccountHttpClientProvider provideCallFactory(NetworkModule module, UserSessionManager userSessionManager, ApiConfigProvider apiInterceptorChain) {
        return ProvisionChecks.checkNotNull(module.provideMsalAuthenticator(userSessionManager, apiInterceptorChain));
    }
}
