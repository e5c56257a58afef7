package app.di2;

import com.google.gson.Gson;

import app.net.call.HttpClient;
import app.network.ApiConfigProvider;
import provision.ProvisionChecks;
import provision.ProvisionFactory;
import uk.gov.valbelix.tflgo.services.search.SearchApi;

public abstract class SearchApiProvider implements ProvisionFactory {

    /**
     * Same inputs as the route sequence and map data APIs: Gson, an HttpClient and the
     * ApiConfigProvider, in that order.
     */
    public static SearchApi provideSearchApi(
            SearchModule module,
            Gson gson,
            HttpClient okHttpClient,
            ApiConfigProvider apiInterceptorChain) {
        return ProvisionChecks.checkNotNull(module.provideSearchApi(gson, okHttpClient, apiInterceptorChain));
    }
}
