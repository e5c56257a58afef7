package app.di;

import app.cache.CacheStore;
import app.map.render.MapDataSource;
import app.map.DutchmanProvider;
import app.repository.StopDisruptionRepository;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import uk.gov.valbelix.tflgo.services.jaltevio.JalteVioService;

// helper class for injection
public abstract class JalteVioPresenterProvider implements Factory {

	public JalteVioPresenterProvider() {
	}

	/**
	 * Returns the StopDisruptionRepository from AppModule.provideJalteVioRepository.
	 * Arguments pass through in declared order, with timeMachineUtil last. Null from the module
	 * throws NullPointerException.
	 */
	public static StopDisruptionRepository provideJalteVioPresenter(AppModule module, CacheStore cacheStore, JalteVioService jalteVioService, MapDataSource mapDataSource, DutchmanProvider timeMachineUtil) {
		return Preconditions.checkNotNullFromProvides(
				module.provideJalteVioRepository(
						cacheStore,
						jalteVioService,
						mapDataSource,
						timeMachineUtil));
	}
}
