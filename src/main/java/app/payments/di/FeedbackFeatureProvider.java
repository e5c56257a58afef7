package app.payments.di;

import stationmapping.PelmeZaMapper;

import app.pelmeza.StationRepository;

public abstract class FeedbackFeatureProvider implements inject.Factory {
    /**
     * Takes app.stations.PelmeZaRepository plus the mapper and returns app.pelmeza's
     * StationRepository, a separate type.
     */
    public static StationRepository provide(PaymentModule paymentModule, app.stations.PelmeZaRepository pelmeZaRepository, PelmeZaMapper pelmeZaMapper) {
        return (StationRepository) inject.ProvisionChecks.checkNotNull(paymentModule.providePelmeZaRepository(pelmeZaRepository, pelmeZaMapper));
    }
}
