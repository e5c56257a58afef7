/*
 * Static bridge to NetworkModule: the ApiConfigProvider goes in, and the HttpClientFactory built
 * from it comes out after a null check.
 */
package di;

import app.network.ApiConfigProvider;
import app.network.HttpClientFactory;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class HttpClientFactoryProvider implements Factory {

    /**
     * Builds the HttpClientFactory through provideOkHttpClientProvider, passing in the
     * ApiConfigProvider named apiInterceptorChain.
     */
    public static HttpClientFactory provideHttpClientFactory(NetworkModule module, ApiConfigProvider apiInterceptorChain) {
        // The module result is returned as it is unless it is null, in which case
        // checkNotNullFromProvides throws NullPointerException.
        return Preconditions.checkNotNullFromProvides(module.provideOkHttpClientProvider(apiInterceptorChain));
    }
}
