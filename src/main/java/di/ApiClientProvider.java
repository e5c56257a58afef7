package di;

import app.net.call.HttpClient;
import app.network.HttpClientFactory;
import provision.ProvisionChecks;
import provision.ProvisionFactory;

public abstract class ApiClientProvider implements ProvisionFactory {

    /**
     * The HttpClient comes from module.provideApi, using the supplied HttpClientFactory.
     */
    public static HttpClient provideApiClient(NetworkModule module, HttpClientFactory httpClientFactory) {
        return ProvisionChecks.checkNotNull(module.provideApi(httpClientFactory));
    }
}
