/*
 * Has PaymentModule build the app.payments.checkout CheckoutApi from the shared Gson, HttpClient
 * and ApiConfigProvider; HistoryFeatureProvider takes this API to make its CheckoutRepository.
 */
package app.payments.di;

import app.net.call.HttpClient;
import app.network.ApiConfigProvider;
import app.payments.checkout.CheckoutApi;

import com.google.gson.Gson;

public abstract class TimetableFeatureProvider implements inject.Factory {
    public static CheckoutApi provide(PaymentModule paymentModule, Gson gson, HttpClient httpClient, ApiConfigProvider apiConfigProvider) {
        return (CheckoutApi) inject.ProvisionChecks.checkNotNull(paymentModule.provideCheckoutApi(gson, httpClient, apiConfigProvider));
    }
}
