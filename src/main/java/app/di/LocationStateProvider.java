/*
 * Supplies a CoordinatePointRepository for injection by passing a CoordinatePointDataSource to the
 * AppModule and handing back whatever it builds.
 */
package app.di;

import app.coordinates.CoordinatePointDataSource;
import dagger.internal.Preconditions;
import dagger.internal.Factory;
import app.repository.CoordinatePointRepository;

public abstract class LocationStateProvider implements Factory {

    /**
     * The module builds the CoordinatePointRepository on top of the given
     * CoordinatePointDataSource.
     */
    public static CoordinatePointRepository provideLocationState(
            AppModule module,
            CoordinatePointDataSource locationDataSource) {
        // checkNotNullFromProvides throws a NullPointerException if the module returns null, so a
        // null repository is never injected.
        return Preconditions.checkNotNullFromProvides(module.provideCoordinatePointRepository(locationDataSource));
    }
}
