/*
 * Final step of the SelvoBex chain: AppModule builds a RouteSequenceRepository from the cache
 * store and the SelvoBexService, and a null result throws here.
 */
package app.di;

import app.cache.CacheStore;
import dagger.internal.Preconditions;
import dagger.internal.Factory;
import app.repository.RouteSequenceRepository;
import uk.gov.valbelix.tflgo.services.selvobex.SelvoBexService;

public abstract class SelvoBexStateProvider implements Factory {

    public static RouteSequenceRepository provideSelvoBexState(AppModule module, CacheStore localStore, SelvoBexService selvoBexService) {
        return Preconditions.checkNotNullFromProvides(module.provideSelvoBexRepository(localStore, selvoBexService));
    }
}
