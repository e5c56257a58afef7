package app.di2;

import app.linestatus.cache.LineDataSource;
import app.map3.AssetsUtil;
import provision.ProvisionChecks;
import provision.ProvisionFactory;
import app.di.JsonAssetReader;

public abstract class JourneyStoreProvider implements ProvisionFactory {

    /**
     * Returns the LineDataSource from provideLinesDataSource, built from both AssetsUtil and the
     * JsonAssetReader.
     */
    public static LineDataSource provideJourneyStore(AppModule module, AssetsUtil assetsUtil, JsonAssetReader jsonAssetReader) {
        return ProvisionChecks.checkNotNull(module.provideLinesDataSource(assetsUtil, jsonAssetReader));
    }
}
