/*
 * Has PaymentModule build a payments.contactless ContactlessApi from the shared Gson, HttpClient
 * and ApiConfigProvider; a result of any other type fails the cast with ClassCastException.
 */
package app.payments.di;

import app.net.call.HttpClient;
import app.network.ApiConfigProvider;

import com.google.gson.Gson;

import payments.contactless.ContactlessApi;

public abstract class StopFeatureProvider implements inject.Factory {
    public static ContactlessApi provide(PaymentModule paymentModule, Gson gson, HttpClient httpClient, ApiConfigProvider apiConfigProvider) {
        return (ContactlessApi) inject.ProvisionChecks.checkNotNull(paymentModule.provideContactlessApi(gson, httpClient, apiConfigProvider));
    }
}
