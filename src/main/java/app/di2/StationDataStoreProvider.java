package app.di2;

import provision.ProvisionChecks;
import provision.ProvisionFactory;
import app.stoppoints.StopPointMapper;

public abstract class StationDataStoreProvider implements ProvisionFactory {

    /**
     * Returns a StopPointMapper from provideRawStopPointMapper; it has no dependencies.
     */
    public static StopPointMapper provideStationDataStore(AppModule module) {
        return ProvisionChecks.checkNotNull(module.provideRawStopPointMapper());
    }
}
