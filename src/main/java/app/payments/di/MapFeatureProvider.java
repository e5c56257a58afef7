/*
 * Adapts an app.account AccountRegistrationService into a payments.account
 * AccountRegistrationRepository by calling PaymentModule.
 */
package app.payments.di;

import payments.account.AccountRegistrationRepository;

public abstract class MapFeatureProvider implements inject.Factory {
    /**
     * Takes the app.account AccountRegistrationService and returns the payments.account
     * AccountRegistrationRepository.
     */
    public static AccountRegistrationRepository provide(PaymentModule paymentModule, app.account.AccountRegistrationService accountRegistrationRepository) {
        // The parameter is named accountRegistrationRepository but holds the service; the module's
        // result goes through ProvisionChecks.checkNotNull and is then cast, so any other type
        // throws ClassCastException here.
        return (AccountRegistrationRepository) inject.ProvisionChecks.checkNotNull(paymentModule.provideAccountRegistrationRepository(accountRegistrationRepository));
    }
}
