/*
 * Exposes ConnectionModule.provideConnectionLiveData as a static call for the dependency graph and
 * rejects a null result.
 */
package di;

import android.content.Context;

import app.core.ConnectivityLiveData;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class ConnectionLiveDataProvider implements Factory {

    /**
     * Gets the ConnectivityLiveData from provideConnectionLiveData for the given context.
     */
    public static ConnectivityLiveData provideConnectionLiveData(ConnectionModule module, Context context) {
        // A null from the module throws NullPointerException here rather than reaching the code
        // that asked for the live data.
        return Preconditions.checkNotNullFromProvides(module.provideConnectionLiveData(context));
    }
}
