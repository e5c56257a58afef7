package di;

import com.google.gson.Gson;
import com.google.gson.d_2;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class GsonProvider implements Factory {

    /**
     * The module makes the Gson instance from the given d_2.
     */
    public static Gson provideGson(NetworkModule module, d_2 gsonBuilder) {
        return Preconditions.checkNotNullFromProvides(module.provideGson(gsonBuilder));
    }
}
