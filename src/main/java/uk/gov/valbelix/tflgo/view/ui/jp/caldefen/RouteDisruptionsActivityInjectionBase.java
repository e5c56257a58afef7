/*
 * Injects the route disruptions screen from RouteDisruptionsComponent once, when a Context first
 * becomes available. It uses a listener that the constructor registers and a flag that turns later
 * calls into no-ops.
 */
package uk.gov.valbelix.tflgo.view.ui.jp.caldefen;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import app.ui.BaseActivity;

import routecomponent.RouteDisruptionsComponent;

public abstract class RouteDisruptionsActivityInjectionBase extends BaseActivity {
    RouteDisruptionsActivityInjectionBase() {
        addInjectionListener();
    }

    private void addInjectionListener() {
        this.addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                injectIfNeeded();
            }
        });
    }

    private boolean injected = false;

    @Override
    protected void injectIfNeeded() {
        if (!injected) {
            // The flag is raised before inject runs, so a failure there is not followed by a
            // second attempt; the casts need a GeneratedComponentManager that is also a
            // RouteDisruptionsActivity.
            injected = true;
            ((RouteDisruptionsComponent) ((GeneratedComponentManager) (UnsafeCasts.unsafeCast(this))).generatedComponent()).inject((RouteDisruptionsActivity) UnsafeCasts.unsafeCast(this));
        }
    }
}
