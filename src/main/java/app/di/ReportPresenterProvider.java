/*
 * Builds the StopPointRepository from the StopPointDataSource that RouteResultProvider supplies
 * and a CacheStore, through AppModule.provideStopPointRepository.
 */
package app.di;

import app.cache.CacheStore;
import app.stoppoint.StopPointDataSource;
import app.repository.StopPointRepository;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

// helper class for injection
public abstract class ReportPresenterProvider implements Factory {

	public ReportPresenterProvider() {
	}

	/**
	 * The CacheStore arrives under the parameter name preferencesStorage and is passed second; a
	 * null repository throws NullPointerException.
	 */
	public static StopPointRepository provideReportPresenter(AppModule module, StopPointDataSource stopPointDataSource, CacheStore preferencesStorage) {
		return Preconditions.checkNotNullFromProvides(
				module.provideStopPointRepository(
						stopPointDataSource,
						preferencesStorage));
	}
}
