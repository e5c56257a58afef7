/*
 * Supplies the CacheStore built by AppModule.provideCache; the arrivals, line status, nearby bus
 * stop and route sequence providers take a CacheStore input.
 */
package app.di;

import app.cache.CacheStore;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class LocalStoreProvider implements Factory {

    public static CacheStore provideLocalStore(AppModule module) {
        return Preconditions.checkNotNullFromProvides(module.provideCache());
    }
}
