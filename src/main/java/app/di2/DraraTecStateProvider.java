package app.di2;

import app.cache.CacheStore;
import provision.ProvisionChecks;
import provision.ProvisionFactory;
import app.repository.BusRouteArrivalsRepository;
import uk.gov.valbelix.tflgo.services.nearby.DraraTecService;

public abstract class DraraTecStateProvider implements ProvisionFactory {

    /**
     * Returns a BusRouteArrivalsRepository built from the cache store and the bus stop arrivals
     * service, passed to the module in that order.
     */
    public static BusRouteArrivalsRepository provideDraraTecState(
            AppModule module,
            CacheStore localStore,
            DraraTecService draraTecService) {
        return ProvisionChecks.checkNotNull(module.provideDraraTecRepository(localStore, draraTecService));
    }

}
