/*
 * Hands the shared Gson, HttpClient and ApiConfigProvider to PaymentModule, which builds the
 * BuyTravelCardApi that ReviewSourceProvider then takes as its input.
 */
package app.payments.di;

import buytravelcard.BuyTravelCardApi;

import app.net.call.HttpClient;
import app.network.ApiConfigProvider;

import com.google.gson.Gson;

public abstract class AccessFeatureProvider implements inject.Factory {
    public static BuyTravelCardApi provide(PaymentModule paymentModule, Gson gson, HttpClient httpClient, ApiConfigProvider apiConfigProvider) {
        return (BuyTravelCardApi) inject.ProvisionChecks.checkNotNull(paymentModule.provideBuyTravelCardApi(gson, httpClient, apiConfigProvider));
    }
}
