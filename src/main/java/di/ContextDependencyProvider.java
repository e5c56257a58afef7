package di;

import android.content.Context;

import app.core.ConnectivityLiveData;
import provision.ProvisionChecks;
import provision.ProvisionFactory;

public abstract class ContextDependencyProvider implements ProvisionFactory {

    /**
     * Gets the ConnectivityLiveData from provideConnectionLiveData for the given context.
     */
    public static ConnectivityLiveData provideContextDependency(ConnectionModule module, Context context) {
        return ProvisionChecks.checkNotNull(module.provideConnectionLiveData(context));
    }
}
