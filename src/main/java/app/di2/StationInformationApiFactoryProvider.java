package app.di2;

import com.google.gson.Gson;

import app.net.call.HttpClient;
import app.network.ApiConfigProvider;
import provision.ProvisionChecks;
import provision.ProvisionFactory;
import uk.gov.valbelix.tflgo.services.stationinformation.StationInformationApiFactory;

public abstract class StationInformationApiFactoryProvider implements ProvisionFactory {

    /**
     * Takes an HttpClient, whereas the crowding API factory takes an HttpClientFactory and the
     * Application. All three inputs go to the module in order.
     */
    public static StationInformationApiFactory provideStationInformationApiFactory(
            StationInformationModule module,
            Gson gson,
            HttpClient okHttpClient,
            ApiConfigProvider apiInterceptorChain) {
        return ProvisionChecks.checkNotNull(module.provideStationInformationApiFactory(gson, okHttpClient, apiInterceptorChain));
    }
}
