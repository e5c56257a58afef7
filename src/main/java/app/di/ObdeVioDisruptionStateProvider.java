package app.di;

import app.cache.CacheStore;
import app.map.DutchmanProvider;
import app.map.render.MapDataSource;
import dagger.internal.Preconditions;
import dagger.internal.Factory;
import app.repository.StepFreeDisruptionRepository;
import uk.gov.valbelix.tflgo.services.stepfreedisruption.ObdeVioDisruptionService;

public abstract class ObdeVioDisruptionStateProvider implements Factory {

    /**
     * Same four-input shape as the line status repository: cache store, service, map data source
     * and DutchmanProvider, in that order. The service parameter is a ObdeVioDisruptionService,
     * whatever its name suggests.
     */
    public static StepFreeDisruptionRepository provideObdeVioDisruptionState(
            AppModule module,
            CacheStore localStore,
            ObdeVioDisruptionService stationInformationService,
            MapDataSource mapDataSource,
            DutchmanProvider dutchmanProvider)
    {
        return Preconditions.checkNotNullFromProvides(
                module.provideObdeVioDisruptionRepository(localStore,stationInformationService,mapDataSource, dutchmanProvider)
        );

    }
}
