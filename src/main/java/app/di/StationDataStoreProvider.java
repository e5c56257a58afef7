/*
 * Supplies a StopPointMapper from AppModule.provideRawStopPointMapper, which takes no inputs, even
 * though the provider is named for a data store.
 */
package app.di;

import dagger.internal.Preconditions;
import dagger.internal.Factory;
import app.stoppoints.StopPointMapper;

public abstract class StationDataStoreProvider implements Factory {

    public static StopPointMapper provideStationDataStore(AppModule module) {
        return Preconditions.checkNotNullFromProvides(module.provideRawStopPointMapper());
    }
}
