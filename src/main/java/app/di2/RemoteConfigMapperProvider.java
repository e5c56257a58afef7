package app.di2;

import com.google.gson.Gson;

import provision.ProvisionChecks;
import provision.ProvisionFactory;
import uk.gov.valbelix.tflgo.services.config.RemoteConfigMapper;

public abstract class RemoteConfigMapperProvider implements ProvisionFactory {

    /**
     * The module builds the mapper from the given Gson instance.
     */
    public static RemoteConfigMapper provideRemoteConfigMapper(RemoteConfigModule module, Gson gson) {
        return ProvisionChecks.checkNotNull(module.provideRemoteConfigMapper(gson));
    }
}
