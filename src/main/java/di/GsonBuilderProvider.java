package di;

import com.google.gson.d_2;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class GsonBuilderProvider implements Factory {

    /**
     * Takes no dependencies; the module alone builds the d_2 value.
     */
    public static d_2 provideGsonBuilder(NetworkModule module) {
        return Preconditions.checkNotNullFromProvides(module.provideGsonBuilder());
    }
}
