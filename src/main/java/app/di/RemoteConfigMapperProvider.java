/*
 * Supplies the RemoteConfigMapper that RemoteConfigModule builds from Gson;
 * RemoteConfigServiceProvider then pairs this mapper with the RemoteConfigApi.
 */
package app.di;

import com.google.gson.Gson;

import dagger.internal.Preconditions;
import dagger.internal.Factory;
import uk.gov.valbelix.tflgo.services.config.RemoteConfigMapper;

public abstract class RemoteConfigMapperProvider implements Factory {

    public static RemoteConfigMapper provideRemoteConfigMapper(RemoteConfigModule module, Gson gson) {
        return Preconditions.checkNotNullFromProvides(module.provideRemoteConfigMapper(gson));
    }
}
