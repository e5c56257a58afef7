/*
 * Builds the StopPointDataSource, later taken by ReportPresenterProvider, from a LineDataSource,
 * JsonAssetReader and StopPointMapper through AppModule.provideStopPointDataSource.
 */
package app.di;

import app.linestatus.cache.LineDataSource;
import app.stoppoint.StopPointDataSource;
import app.stoppoints.StopPointMapper;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

// helper class for injection
public abstract class RouteResultProvider implements Factory {

	public RouteResultProvider() {
	}

	public static StopPointDataSource provideRouteResult(AppModule module, LineDataSource lineDataSource, JsonAssetReader jsonAssetReader, StopPointMapper stopPointMapper) {
		// Arguments pass in declared order; a null data source throws NullPointerException here.
		return Preconditions.checkNotNullFromProvides(
				module.provideStopPointDataSource(
						lineDataSource,
						jsonAssetReader,
						stopPointMapper));
	}
}
