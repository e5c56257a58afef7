/*
 * Builds the StopPointInfoRepository through AppModule.provideStationRepository from a CacheStore,
 * StationService, JsonFileCache and MapDataSource.
 */
package app.di;

import app.cache.CacheStore;
import app.cache.JsonFileCache;
import app.map.render.MapDataSource;
import app.repository.StopPointInfoRepository;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import uk.gov.valbelix.tflgo.services.stationinformation.StationService;

// helper class for injection
public abstract class StationInformationPresenterProvider implements Factory {

	public StationInformationPresenterProvider() {
	}

	/**
	 * Both a CacheStore and a JsonFileCache are taken, and all four arguments pass to the module
	 * in declared order.
	 */
	public static StopPointInfoRepository provideStationInformationPresenter(AppModule module, CacheStore cacheStore, StationService stationService, JsonFileCache jsonFileCache, MapDataSource mapDataSource) {
		// A null repository throws NullPointerException rather than being injected.
		return Preconditions.checkNotNullFromProvides(
				module.provideStationRepository(
						cacheStore,
						stationService,
						jsonFileCache,
						mapDataSource));
	}
}
