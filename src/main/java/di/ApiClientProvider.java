/*
 * Supplies the OkHttpClient that NetworkModule builds from an HttpClientFactory; the API providers
 * here, such as SelvoBexApiProvider, take an OkHttpClient input of this type.
 */
package di;

import okhttp3.OkHttpClient;
import app.network.HttpClientFactory;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class ApiClientProvider implements Factory {

    /**
     * The OkHttpClient comes from module.provideApi, using the supplied HttpClientFactory.
     */
    public static OkHttpClient provideApiClient(NetworkModule module, HttpClientFactory httpClientFactory) {
        return Preconditions.checkNotNullFromProvides(module.provideApi(httpClientFactory));
    }
}
