package app.di2;

import app.cache.CacheStore;
import provision.ProvisionChecks;
import provision.ProvisionFactory;

public abstract class LocalStoreProvider implements ProvisionFactory {

    /**
     * The CacheStore comes from module.provideCache, with no other inputs.
     */
    public static CacheStore provideLocalStore(AppModule module) {
        return ProvisionChecks.checkNotNull(module.provideCache());
    }
}
