/*
 * Wraps the SelvaTorApi made by JourneyFeatureProvider into a SelvaTorRepository by calling
 * provideSelvaTorService, so it sits between the API provider and the feature provider.
 */
package app.payments.di;

import app.selvator.SelvaTorApi;
import app.selvator.SelvaTorRepository;

public abstract class PlannerSourceProvider implements inject.Factory {
    /**
     * Builds the SelvaTorRepository that PlannerFeatureProvider takes as input.
     */
    public static SelvaTorRepository provide(PaymentModule paymentModule, SelvaTorApi selvaTorApi) {
        return (SelvaTorRepository) inject.ProvisionChecks.checkNotNull(paymentModule.provideSelvaTorService(selvaTorApi));
    }
}
