/*
 * Turns the CheckoutApi made by TimetableFeatureProvider, plus an ApiConfigProvider, into an
 * app.payments.checkout CheckoutRepository through provideCheckoutService;
 * DisruptionFeatureProvider then takes that repository.
 */
package app.payments.di;

import app.network.ApiConfigProvider;
import app.payments.checkout.CheckoutApi;
import app.payments.checkout.CheckoutRepository;

public abstract class HistoryFeatureProvider implements inject.Factory {
    public static CheckoutRepository provide(PaymentModule paymentModule, CheckoutApi checkoutApi, ApiConfigProvider apiConfigProvider) {
        return (CheckoutRepository) inject.ProvisionChecks.checkNotNull(paymentModule.provideCheckoutService(checkoutApi, apiConfigProvider));
    }
}
