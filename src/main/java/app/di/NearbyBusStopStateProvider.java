/*
 * Static provider that passes the cache store and the NearbyBusStopService to AppModule and
 * returns the NearbyBusStopRepository it builds.
 */
package app.di;

import app.cache.CacheStore;
import dagger.internal.Preconditions;
import dagger.internal.Factory;
import app.repository.NearbyBusStopRepository;
import uk.gov.valbelix.tflgo.services.nearby.NearbyBusStopService;

public abstract class NearbyBusStopStateProvider implements Factory {

    public static NearbyBusStopRepository provideNearbyBusStopState(AppModule module, CacheStore localStore, NearbyBusStopService nearbyBusStopService) {
        // Preconditions turns a null result from the module into an immediate exception at this
        // call.
        return Preconditions.checkNotNullFromProvides(module.provideNearbyBusStopRepository(localStore, nearbyBusStopService));
    }
}
