package di;

import com.google.gson.GsonBuilder;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class GsonBuilderProvider implements Factory {

    /**
     * Takes no dependencies; the module alone builds the GsonBuilder value.
     */
    public static GsonBuilder provideGsonBuilder(NetworkModule module) {
        return Preconditions.checkNotNullFromProvides(module.provideGsonBuilder());
    }
}
