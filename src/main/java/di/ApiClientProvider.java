package di;

import app.net.call.HttpClient;
import app.network.HttpClientFactory;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class ApiClientProvider implements Factory {

    /**
     * The HttpClient comes from module.provideApi, using the supplied HttpClientFactory.
     */
    public static HttpClient provideApiClient(NetworkModule module, HttpClientFactory httpClientFactory) {
        return Preconditions.checkNotNullFromProvides(module.provideApi(httpClientFactory));
    }
}
