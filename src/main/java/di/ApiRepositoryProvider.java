package di;

import app.core.ConnectivityLiveData;
import app.ui2.CoreUiProvider;
import provision.ProvisionChecks;
import provision.ProvisionFactory;

public abstract class ApiRepositoryProvider implements ProvisionFactory {

    /**
     * Builds the CoreUiProvider through provideConnectionRepository, given the connectivity live
     * data.
     */
    public static CoreUiProvider provideApiRepository(ConnectionModule module, ConnectivityLiveData contextDependency) {
        return ProvisionChecks.checkNotNull(module.provideConnectionRepository(contextDependency));
    }
}
