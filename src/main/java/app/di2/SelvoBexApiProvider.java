package app.di2;

import com.google.gson.Gson;

import app.net.call.HttpClient;
import app.network.ApiConfigProvider;
import provision.ProvisionChecks;
import provision.ProvisionFactory;
import uk.gov.valbelix.tflgo.services.selvobex.SelvoBexApi;

public abstract class SelvoBexApiProvider implements ProvisionFactory {

    /**
     * The client type here is HttpClient, not HttpClientFactory. Gson, the client and the
     * ApiConfigProvider go to the module in that order.
     */
    public static SelvoBexApi provideSelvoBexApi(
            SelvoBexModule module,
            Gson gson,
            HttpClient okHttpClient,
            ApiConfigProvider apiInterceptorChain) {
        return ProvisionChecks.checkNotNull(module.provideSelvoBexApi(gson, okHttpClient, apiInterceptorChain));
    }
}
