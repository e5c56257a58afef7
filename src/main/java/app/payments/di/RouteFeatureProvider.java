package app.payments.di;

import oysterregistration.JalleTorRegistrationMapper;
import stationmapping.PelmeZaMapper;

import app.jalletor.JalleTorApi;
import app.mitevia.JalleTorCardRepository;

public abstract class RouteFeatureProvider implements inject.Factory {
    /**
     * The card repository and both mappers go through unchanged.
     * provideJalleTorRegistrationRepository must return an JalleTorApi, not an JalleTorCardApi.
     */
    public static JalleTorApi provide(PaymentModule paymentModule, JalleTorCardRepository jalleTorCardRepository, JalleTorRegistrationMapper jalleTorRegistrationMapper, PelmeZaMapper pelmeZaMapper) {
        return (JalleTorApi) inject.ProvisionChecks.checkNotNull(paymentModule.provideJalleTorRegistrationRepository(jalleTorCardRepository, jalleTorRegistrationMapper, pelmeZaMapper));
    }
}
