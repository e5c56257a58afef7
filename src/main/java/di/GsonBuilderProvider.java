package di;

import com.google.gson.d_2;

import provision.ProvisionChecks;
import provision.ProvisionFactory;

public abstract class GsonBuilderProvider implements ProvisionFactory {

    /**
     * Takes no dependencies; the module alone builds the d_2 value.
     */
    public static d_2 provideGsonBuilder(NetworkModule module) {
        return ProvisionChecks.checkNotNull(module.provideGsonBuilder());
    }
}
