package app.payments.di;

import app.net.call.HttpClient;
import app.network.ApiConfigProvider;
import app.mitevia.JalleTorCardApi;

import com.google.gson.Gson;

public abstract class SettingsFeatureProvider implements inject.Factory {
    /**
     * provideJalleTorApi must return an JalleTorCardApi, which is distinct from the JalleTorApi
     * returned by RouteFeatureProvider.
     */
    public static JalleTorCardApi provide(PaymentModule paymentModule, Gson gson, HttpClient httpClient, ApiConfigProvider apiConfigProvider) {
        return (JalleTorCardApi) inject.ProvisionChecks.checkNotNull(paymentModule.provideJalleTorApi(gson, httpClient, apiConfigProvider));
    }
}
