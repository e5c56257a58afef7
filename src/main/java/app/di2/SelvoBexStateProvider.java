package app.di2;

import app.cache.CacheStore;
import provision.ProvisionChecks;
import provision.ProvisionFactory;
import app.repository.RouteSequenceRepository;
import uk.gov.valbelix.tflgo.services.selvobex.SelvoBexService;

public abstract class SelvoBexStateProvider implements ProvisionFactory {

    /**
     * The RouteSequenceRepository combines the cache store and the route sequence service, and the
     * module receives them in that order.
     */
    public static RouteSequenceRepository provideSelvoBexState(AppModule module, CacheStore localStore, SelvoBexService selvoBexService) {
        return ProvisionChecks.checkNotNull(module.provideSelvoBexRepository(localStore, selvoBexService));
    }
}
