package uk.gov.valbelix.tflgo.utilities.application;

import android.app.Application;

import appcomponent.AppDependencies;
import appcomponent.AppGraph;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

/**
 * The Application side of the object graph: it owns the one AppGraph of the process and hands it
 * out as its generated component, so EntryPoints.get(application, ...) and the screens' injection
 * bases reach the graph. The application's own fields are injected before onCreate runs.
 */
public abstract class TflGoApplicationBase extends Application implements GeneratedComponentManager<Object> {
    private AppGraph graph;

    private boolean injected = false;

    /**
     * Built on first use, since a content provider or getResources can ask before onCreate.
     */
    @Override
    public final synchronized Object generatedComponent() {
        if (graph == null) {
            graph = new AppGraph(this);
        }
        return graph;
    }

    @Override
    public void onCreate() {
        inject();
        super.onCreate();
    }

    private void inject() {
        if (!injected) {
            // Set first, so a throwing inject is never repeated.
            injected = true;
            ((AppDependencies) generatedComponent()).injectTflGoApplication(UnsafeCasts.<TflGoApplication>unsafeCast(this));
        }
    }
}
