package app.di2;

import app.cache.CacheStore;
import app.linestatus.cache.LineDataSource;
import provision.ProvisionChecks;
import provision.ProvisionFactory;
import app.repository.LineRepository;

public abstract class JourneyStateProvider implements ProvisionFactory {

    /**
     * The LineRepository pairs the cache store with a LineDataSource, and the module receives them
     * in that order.
     */
    public static LineRepository provideJourneyState(AppModule module, CacheStore localStore, LineDataSource journeyStore) {
        return ProvisionChecks.checkNotNull(module.provideLinesRepository(localStore, journeyStore));
    }
}
