/*
 * Supplies the LineDataSource that AppModule builds from AssetsUtil and JsonAssetReader;
 * JourneyStateProvider takes this same type as its journeyStore input.
 */
package app.di;

import app.linestatus.cache.LineDataSource;
import app.map.AssetsUtil;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class JourneyStoreProvider implements Factory {

    public static LineDataSource provideJourneyStore(AppModule module, AssetsUtil assetsUtil, JsonAssetReader jsonAssetReader) {
        return Preconditions.checkNotNullFromProvides(module.provideLinesDataSource(assetsUtil, jsonAssetReader));
    }
}
