/*
 * Gives PaymentModule the app.payments.checkout CheckoutRepository made by HistoryFeatureProvider,
 * plus an OrderRequestFactory, and returns the payments.checkout CheckoutRepository built from
 * both.
 */
package app.payments.di;

import payments.checkout.CheckoutRepository;

import payments.OrderRequestFactory;

public abstract class DisruptionFeatureProvider implements inject.Factory {
    public static CheckoutRepository provide(PaymentModule paymentModule, app.payments.checkout.CheckoutRepository checkoutRepository, OrderRequestFactory orderRequestFactory) {
        return (CheckoutRepository) inject.ProvisionChecks.checkNotNull(paymentModule.provideCheckoutRepository(checkoutRepository, orderRequestFactory));
    }
}
