package app.di2;

import coordinates.CoordinatePointDataSource;
import provision.ProvisionChecks;
import provision.ProvisionFactory;
import app.di.JsonAssetReader;

public abstract class LocationStoreProvider implements ProvisionFactory {

    /**
     * The module builds the coordinate point data source from the JsonAssetReader.
     */
    public static CoordinatePointDataSource provideLocationStore(AppModule module, JsonAssetReader jsonAssetReader) {
        return ProvisionChecks.checkNotNull(module.provideCoordinatePointDataSource(jsonAssetReader));
    }
}
