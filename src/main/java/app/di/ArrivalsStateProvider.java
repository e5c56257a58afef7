/*
 * Static factory that hands a cache store, the arrivals service and the map data source to
 * AppModule and returns the StationArrivalsRepository it builds.
 */
package app.di;

import app.cache.CacheStore;
import app.map.render.MapDataSource;
import dagger.internal.Preconditions;
import dagger.internal.Factory;
import app.repository.StationArrivalsRepository;
import uk.gov.valbelix.tflgo.services.arrivals.ArrivalsService;

public abstract class ArrivalsStateProvider implements Factory {

    public static StationArrivalsRepository provideArrivalsState(AppModule module, CacheStore localStore, ArrivalsService arrivalsService, MapDataSource mapDataSource) {
        // checkNotNullFromProvides throws if the module returns null, so a missing repository
        // fails here rather than at first use.
        return Preconditions.checkNotNullFromProvides(module.provideArrivalsRepository(localStore, arrivalsService, mapDataSource));
    }
}
