package di;

import app.featureflags.DualFlagGate;
import app.featureflags.EnvironmentConfigReader;
import app.network.ApiConfigProvider;
import provision.ProvisionChecks;
import provision.ProvisionFactory;

public abstract class InterceptorChainProvider implements ProvisionFactory {

    /**
     * The ApiConfigProvider needs both the environment config reader and the DualFlagGate, passed
     * to the module in that order.
     */
    public static ApiConfigProvider provideInterceptorChain(NetworkModule module, EnvironmentConfigReader environmentConfigWrapper, DualFlagGate dualFlagGate) {
        return ProvisionChecks.checkNotNull(module.provideApiConfigProvider(environmentConfigWrapper, dualFlagGate));
    }
}
