/*
 * Has PaymentModule build a payments.oyster OysterApi from the shared Gson, HttpClient and
 * ApiConfigProvider; a result of any other type fails the cast with ClassCastException.
 */
package app.payments.di;

import app.net.call.HttpClient;
import app.network.ApiConfigProvider;

import com.google.gson.Gson;

import payments.oyster.OysterApi;

public abstract class FareFeatureProvider implements inject.Factory {
    public static OysterApi provide(PaymentModule paymentModule, Gson gson, HttpClient httpClient, ApiConfigProvider apiConfigProvider) {
        return (OysterApi) inject.ProvisionChecks.checkNotNull(paymentModule.provideOysterApi(gson, httpClient, apiConfigProvider));
    }
}
