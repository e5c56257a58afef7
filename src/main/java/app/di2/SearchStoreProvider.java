package app.di2;

import com.google.gson.Gson;

import app.cache.JsonFileCache;
import provision.ProvisionChecks;
import provision.ProvisionFactory;
import app.di.FileCache;

public abstract class SearchStoreProvider implements ProvisionFactory {

    /**
     * The JsonFileCache comes from provideETagCache, which combines the file cache with Gson.
     */
    public static JsonFileCache provideSearchStore(AppModule module, FileCache fileCache, Gson gson) {
        return ProvisionChecks.checkNotNull(module.provideETagCache(fileCache, gson));
    }
}
