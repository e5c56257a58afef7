/*
 * Hooks the bus stop disruptions screen into BusStopDisruptionsComponent. A context-available
 * listener set up in the constructor calls injectIfNeeded, which injects once and ignores any
 * further calls.
 */
package uk.gov.valbelix.tflgo.view.ui.busstopview;

import android.content.Context;

import busstopcomponent.BusStopDisruptionsComponent;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import app.ui.BaseActivity;

public abstract class BusStopDisruptionsActivityInjectionBase extends BaseActivity {
    BusStopDisruptionsActivityInjectionBase() {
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
            // The component comes from this object's generatedComponent() and is cast to
            // BusStopDisruptionsComponent; that cast and the cast to BusStopDisruptionsActivity
            // both throw ClassCastException if the types do not match at run time.
            injected = true;
            ((BusStopDisruptionsComponent) ((GeneratedComponentManager) (UnsafeCasts.unsafeCast(this))).generatedComponent()).inject((BusStopDisruptionsActivity) UnsafeCasts.unsafeCast(this));
        }
    }
}
