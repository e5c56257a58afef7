/*
 * Second step of the remote config chain: RemoteConfigModule combines the RemoteConfigApi with the
 * mapper from RemoteConfigMapperProvider into a RemoteConfigService, which
 * RemoteConfigStateProvider then takes as input.
 */
package app.di;

import dagger.internal.Preconditions;
import dagger.internal.Factory;
import uk.gov.valbelix.tflgo.services.config.RemoteConfigApi;
import uk.gov.valbelix.tflgo.services.config.RemoteConfigMapper;
import uk.gov.valbelix.tflgo.services.config.RemoteConfigService;

public abstract class RemoteConfigServiceProvider implements Factory {

    public static RemoteConfigService provideRemoteConfigService(
            RemoteConfigModule module,
            RemoteConfigApi remoteConfigApi,
            RemoteConfigMapper remoteConfigMapper) {
        return Preconditions.checkNotNullFromProvides(module.provideRemoteConfigService(remoteConfigApi, remoteConfigMapper));
    }
}
