package di;

import app.network.ApiConfigProvider;
import app.network.HttpClientFactory;
import provision.ProvisionChecks;
import provision.ProvisionFactory;

public abstract class ClientConfigProvider implements ProvisionFactory {

    /**
     * Builds the HttpClientFactory through provideOkHttpClientProvider, passing in the
     * ApiConfigProvider named apiInterceptorChain.
     */
    public static HttpClientFactory provideClientConfig(NetworkModule module, ApiConfigProvider apiInterceptorChain) {
        return ProvisionChecks.checkNotNull(module.provideOkHttpClientProvider(apiInterceptorChain));
    }
}
