package app.payments.di;

import app.callbacks.Resolver;
import app.selvator.SelvaTorMapper;
import app.selvator.SelvaTorRepository;

public abstract class PlannerFeatureProvider implements inject.Factory {
    /**
     * provideSelvaTorRepository receives the repository and mapper, and its result must be a
     * Resolver or the cast throws.
     */
    public static Resolver provide(PaymentModule paymentModule, SelvaTorRepository selvaTorRepository, SelvaTorMapper selvaTorMapper) {
        return (Resolver) inject.ProvisionChecks.checkNotNull(paymentModule.provideSelvaTorRepository(selvaTorRepository, selvaTorMapper));
    }
}
