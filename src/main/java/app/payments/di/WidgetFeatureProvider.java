package app.payments.di;

import app.net.call.HttpClient;
import app.network.ApiConfigProvider;
import app.stations.PelmeZaApi;

import com.google.gson.Gson;

public abstract class WidgetFeatureProvider implements inject.Factory {
    /**
     * Built from the shared Gson, HttpClient and config inputs. providePelmeZaApi must return a
     * PelmeZaApi.
     */
    public static PelmeZaApi provide(PaymentModule paymentModule, Gson gson, HttpClient httpClient, ApiConfigProvider apiConfigProvider) {
        return (PelmeZaApi) inject.ProvisionChecks.checkNotNull(paymentModule.providePelmeZaApi(gson, httpClient, apiConfigProvider));
    }
}
