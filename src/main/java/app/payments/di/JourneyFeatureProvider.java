package app.payments.di;

import app.net.call.HttpClient;
import app.network.ApiConfigProvider;
import app.selvator.SelvaTorApi;

public abstract class JourneyFeatureProvider implements inject.Factory {
    /**
     * Unlike the sibling API providers, this takes a GsonBuilder in place of Gson. The result must be a
     * SelvaTorApi.
     */
    public static SelvaTorApi provide(PaymentModule paymentModule, com.google.gson.GsonBuilder gsonComponent, HttpClient httpClient, ApiConfigProvider apiConfigProvider) {
        return (SelvaTorApi) inject.ProvisionChecks.checkNotNull(paymentModule.provideSelvaTorApi(gsonComponent, httpClient, apiConfigProvider));
    }
}
