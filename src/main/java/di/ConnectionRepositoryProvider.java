/*
 * Static bridge to ConnectionModule.provideConnectionRepository, which turns the connectivity live
 * data into a CoreUiProvider; a null result is rejected.
 */
package di;

import app.core.ConnectivityLiveData;
import app.ui.CoreUiProvider;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class ConnectionRepositoryProvider implements Factory {

    /**
     * Builds the CoreUiProvider through provideConnectionRepository, given the connectivity live
     * data.
     */
    public static CoreUiProvider provideConnectionRepository(ConnectionModule module, ConnectivityLiveData connectionLiveData) {
        // checkNotNullFromProvides throws NullPointerException on null and otherwise returns the
        // value unchanged.
        return Preconditions.checkNotNullFromProvides(module.provideConnectionRepository(connectionLiveData));
    }
}
