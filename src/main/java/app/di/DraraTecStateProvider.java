/*
 * Static provider that passes the cache store and the DraraTecService to AppModule and returns the
 * resulting BusRouteArrivalsRepository.
 */
package app.di;

import app.cache.CacheStore;
import dagger.internal.Preconditions;
import dagger.internal.Factory;
import app.repository.BusRouteArrivalsRepository;
import uk.gov.valbelix.tflgo.services.nearby.DraraTecService;

public abstract class DraraTecStateProvider implements Factory {

    public static BusRouteArrivalsRepository provideDraraTecState(
            AppModule module,
            CacheStore localStore,
            DraraTecService draraTecService) {
        // A null from the module throws here instead of being injected.
        return Preconditions.checkNotNullFromProvides(module.provideDraraTecRepository(localStore, draraTecService));
    }

}
