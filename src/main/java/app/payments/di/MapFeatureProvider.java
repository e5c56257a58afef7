package app.payments.di;

import payments.account.AccountRegistrationRepository;

public abstract class MapFeatureProvider implements inject.Factory {
    /**
     * Takes the app.account3 AccountRegistrationRepository and returns the payments.account type
     * of the same simple name.
     */
    public static AccountRegistrationRepository provide(PaymentModule paymentModule, app.account3.AccountRegistrationRepository accountRegistrationRepository) {
        return (AccountRegistrationRepository) inject.ProvisionChecks.checkNotNull(paymentModule.provideAccountRegistrationRepository(accountRegistrationRepository));
    }
}
