/*
 * Last step of the remote config chain: RemoteConfigModule builds a RemoteConfigManager from the
 * cache store, the RemoteConfigService and a RemoteConfigStore.
 */
package app.di;

import app.cache.CacheStore;
import dagger.internal.Preconditions;
import dagger.internal.Factory;
import app.remoteconfig.RemoteConfigStore;
import app.repository.RemoteConfigManager;
import uk.gov.valbelix.tflgo.services.config.RemoteConfigService;

public abstract class RemoteConfigStateProvider implements Factory {

    public static RemoteConfigManager provideRemoteConfigState(
            RemoteConfigModule module,
            CacheStore localStore,
            RemoteConfigService remoteConfigService,
            RemoteConfigStore remoteConfigStore) {
        // The module method is named for a repository but returns a RemoteConfigManager; if it
        // returns null, this call throws.
        return Preconditions.checkNotNullFromProvides(module.provideRemoteConfigRepository(localStore, remoteConfigService, remoteConfigStore));
    }
}
