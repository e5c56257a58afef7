/*
 * Passes an app.payments.contactless ContactlessRepository and an IntraDayResponseMapper to
 * PaymentModule and returns the payments.contactless ContactlessRepository built from them, a
 * separate type with the same name.
 */
package app.payments.di;

import payments.contactless.ContactlessRepository;

import intraday.IntraDayResponseMapper;

public abstract class AlertFeatureProvider implements inject.Factory {
    public static ContactlessRepository provide(PaymentModule paymentModule, app.payments.contactless.ContactlessRepository contactlessRepository, IntraDayResponseMapper intraDayResponseMapper) {
        return (ContactlessRepository) inject.ProvisionChecks.checkNotNull(paymentModule.provideContactlessRepository(contactlessRepository, intraDayResponseMapper));
    }
}
