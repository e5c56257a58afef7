package di;

import android.content.res.Resources;
import app.featureflags.DualFlagGate;
import app.featureflags.EnvironmentConfigReader;
import app.network.ApiConfigProvider;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class InterceptorChainProvider implements Factory {

    /**
     * The ApiConfigProvider needs the environment config reader, the DualFlagGate and the app's
     * resources, passed to the module in that order.
     */
    public static ApiConfigProvider provideInterceptorChain(NetworkModule module, EnvironmentConfigReader environmentConfigWrapper, DualFlagGate dualFlagGate, Resources resources) {
        return Preconditions.checkNotNullFromProvides(module.provideApiConfigProvider(environmentConfigWrapper, dualFlagGate, resources));
    }
}
