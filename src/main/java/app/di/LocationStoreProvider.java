/*
 * Supplies the CoordinatePointDataSource that AppModule builds from a JsonAssetReader, the same
 * reader type that JourneyStoreProvider passes when it builds line data.
 */
package app.di;

import app.coordinates.CoordinatePointDataSource;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class LocationStoreProvider implements Factory {

    public static CoordinatePointDataSource provideLocationStore(AppModule module, JsonAssetReader jsonAssetReader) {
        return Preconditions.checkNotNullFromProvides(module.provideCoordinatePointDataSource(jsonAssetReader));
    }
}
