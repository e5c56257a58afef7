package di;

import app.featureflags.DualFlagGate;
import app.featureflags.EnvironmentConfigReader;
import app.network.ApiConfigProvider;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class InterceptorChainProvider implements Factory {

    /**
     * The ApiConfigProvider needs both the environment config reader and the DualFlagGate, passed
     * to the module in that order.
     */
    public static ApiConfigProvider provideInterceptorChain(NetworkModule module, EnvironmentConfigReader environmentConfigWrapper, DualFlagGate dualFlagGate) {
        return Preconditions.checkNotNullFromProvides(module.provideApiConfigProvider(environmentConfigWrapper, dualFlagGate));
    }
}
