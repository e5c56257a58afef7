/*
 * Static provider that builds a LineRepository through AppModule from the cache store and a
 * LineDataSource, which this file calls the journey store.
 */
package app.di;

import app.cache.CacheStore;
import app.linestatus.cache.LineDataSource;
import dagger.internal.Preconditions;
import dagger.internal.Factory;
import app.repository.LineRepository;

public abstract class JourneyStateProvider implements Factory {

    public static LineRepository provideJourneyState(AppModule module, CacheStore localStore, LineDataSource journeyStore) {
        return Preconditions.checkNotNullFromProvides(module.provideLinesRepository(localStore, journeyStore));
    }
}
