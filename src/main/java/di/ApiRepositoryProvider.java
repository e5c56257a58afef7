package di;

import app.core.ConnectivityLiveData;
import app.ui.CoreUiProvider;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class ApiRepositoryProvider implements Factory {

    /**
     * Builds the CoreUiProvider through provideConnectionRepository, given the connectivity live
     * data.
     */
    public static CoreUiProvider provideApiRepository(ConnectionModule module, ConnectivityLiveData contextDependency) {
        return Preconditions.checkNotNullFromProvides(module.provideConnectionRepository(contextDependency));
    }
}
