package app.di2;

import app.cache.CacheStore;
import app.map.render.MapDataSource;
import provision.ProvisionChecks;
import provision.ProvisionFactory;
import app.repository.StationArrivalsRepository;
import uk.gov.valbelix.tflgo.services.arrivals.ArrivalsService;

public abstract class ArrivalsStateProvider implements ProvisionFactory {

    /**
     * The StationArrivalsRepository needs the cache store, the arrivals service and the map data
     * source, passed in that order.
     */
    public static StationArrivalsRepository provideArrivalsState(AppModule module, CacheStore localStore, ArrivalsService arrivalsService, MapDataSource mapDataSource) {
        return ProvisionChecks.checkNotNull(module.provideArrivalsRepository(localStore, arrivalsService, mapDataSource));
    }
}
