package app.payments.di;

import app.account.AccountRegistrationApi;
import app.net.call.HttpClient;
import app.network.ApiConfigProvider;

import com.google.gson.Gson;

public abstract class NotificationFeatureProvider implements inject.Factory {
    /**
     * provideAccountRegistrationApi must return app.account's AccountRegistrationApi, built from
     * the shared Gson, HttpClient and config inputs.
     */
    public static AccountRegistrationApi provide(PaymentModule paymentModule, Gson gson, HttpClient httpClient, ApiConfigProvider apiConfigProvider) {
        return (AccountRegistrationApi) inject.ProvisionChecks.checkNotNull(paymentModule.provideAccountRegistrationApi(gson, httpClient, apiConfigProvider));
    }
}
