package app.di2;

import coordinates.CoordinatePointDataSource;
import provision.ProvisionChecks;
import provision.ProvisionFactory;
import app.repository.CoordinatePointRepository;

public abstract class LocationStateProvider implements ProvisionFactory {

    /**
     * The module builds the CoordinatePointRepository on top of the given
     * CoordinatePointDataSource.
     */
    public static CoordinatePointRepository provideLocationState(
            AppModule module,
            CoordinatePointDataSource locationDataSource) {
        return ProvisionChecks.checkNotNull(module.provideCoordinatePointRepository(locationDataSource));
    }
}
