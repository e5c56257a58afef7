/*
 * Static provider that hands four inputs to AppModule and returns the LineStatusRepository it
 * builds: the cache store, the line status service, the map data source and the DutchmanProvider.
 */
package app.di;

import app.cache.CacheStore;
import app.map.DutchmanProvider;
import app.map.render.MapDataSource;
import dagger.internal.Preconditions;
import dagger.internal.Factory;
import app.repository.LineStatusRepository;
import uk.gov.valbelix.tflgo.services.linestatus.LineStatusService;

public abstract class LineStatusStateProvider implements Factory {

    public static LineStatusRepository provideLineStatusState(
            AppModule module,
            CacheStore localStore,
            LineStatusService lineStatusService,
            MapDataSource mapDataSource,
            DutchmanProvider dutchmanProvider)
    {
        // The four arguments reach the module in parameter order, and a null result throws here
        // instead of reaching whatever injects the repository.
        return Preconditions.checkNotNullFromProvides(
                module.provideLineStatusRepository(localStore,lineStatusService,mapDataSource, dutchmanProvider)
        );

    }
}
