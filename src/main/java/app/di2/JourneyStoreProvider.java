package app.di2;

import app.linestatus.cache.LineDataSource;
import app.map3.AssetsUtil;
import dagger.internal.Preconditions;
import dagger.internal.Factory;
import app.di.JsonAssetReader;

public abstract class JourneyStoreProvider implements Factory {

    /**
     * Returns the LineDataSource from provideLinesDataSource, built from both AssetsUtil and the
     * JsonAssetReader.
     */
    public static LineDataSource provideJourneyStore(AppModule module, AssetsUtil assetsUtil, JsonAssetReader jsonAssetReader) {
        return Preconditions.checkNotNullFromProvides(module.provideLinesDataSource(assetsUtil, jsonAssetReader));
    }
}
