package app.di2;

import com.google.gson.Gson;

import app.net.call.HttpClient;
import app.network.ApiConfigProvider;
import provision.ProvisionChecks;
import provision.ProvisionFactory;
import uk.gov.valbelix.tflgo.services.mapdata.MapDataApi;

public abstract class MapDataApiProvider implements ProvisionFactory {

    /**
     * Built from AppModule rather than a feature module. It takes Gson, an HttpClient and the
     * ApiConfigProvider, in that order.
     */
    public static MapDataApi provideMapDataApi(
            AppModule module,
            Gson gson,
            HttpClient okHttpClient,
            ApiConfigProvider apiInterceptorChain) {
        return ProvisionChecks.checkNotNull(module.provideMapDataApi(gson, okHttpClient, apiInterceptorChain));
    }
}
