package app.payments.di;

import app.oyster.status.MiteViaApi;

import payments.oyster.OysterMapper;
import payments.oyster.OysterRepository;

public abstract class ArrivalFeatureProvider implements inject.Factory {
    /**
     * provideOysterRepository receives the repository and mapper, and its result must be an
     * MiteViaApi.
     */
    public static MiteViaApi provide(PaymentModule paymentModule, OysterRepository oysterRepository, OysterMapper oysterMapper) {
        return (MiteViaApi) inject.ProvisionChecks.checkNotNull(paymentModule.provideOysterRepository(oysterRepository, oysterMapper));
    }
}
