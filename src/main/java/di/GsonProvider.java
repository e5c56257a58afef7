package di;

import com.google.gson.Gson;
import com.google.gson.d_2;

import provision.ProvisionChecks;
import provision.ProvisionFactory;

public abstract class GsonProvider implements ProvisionFactory {

    /**
     * The module makes the Gson instance from the given d_2.
     */
    public static Gson provideGson(NetworkModule module, d_2 gsonBuilder) {
        return ProvisionChecks.checkNotNull(module.provideGson(gsonBuilder));
    }
}
