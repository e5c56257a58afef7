package di;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class GsonProvider implements Factory {

    /**
     * The module makes the Gson instance from the given GsonBuilder.
     */
    public static Gson provideGson(NetworkModule module, GsonBuilder gsonBuilder) {
        return Preconditions.checkNotNullFromProvides(module.provideGson(gsonBuilder));
    }
}
