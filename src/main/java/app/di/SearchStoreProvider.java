/*
 * Supplies a JsonFileCache from AppModule's ETag cache method, which builds it from a FileCache
 * and Gson.
 */
package app.di;

import com.google.gson.Gson;

import app.cache.JsonFileCache;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class SearchStoreProvider implements Factory {

    public static JsonFileCache provideSearchStore(AppModule module, FileCache fileCache, Gson gson) {
        return Preconditions.checkNotNullFromProvides(module.provideETagCache(fileCache, gson));
    }
}
