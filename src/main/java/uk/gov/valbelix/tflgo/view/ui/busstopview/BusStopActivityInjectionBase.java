/*
 * Injects a bus stop screen from BusStopComponent once, when a Context first becomes available.
 * Because the listener is added in the constructor, injection is complete before any subclass code
 * that runs after super.onCreate reads the injected fields.
 */
package uk.gov.valbelix.tflgo.view.ui.busstopview;

import android.content.Context;

import busstopcomponent.BusStopComponent;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import app.ui.BaseActivity;

public abstract class BusStopActivityInjectionBase extends BaseActivity {
    BusStopActivityInjectionBase() {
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
        // The order is guard first, then flag, then component lookup; the flag prevents a second
        // injection if the callback fires again.
        if (!injected) {
            injected = true;
            ((BusStopComponent) ((GeneratedComponentManager) (UnsafeCasts.unsafeCast(this))).generatedComponent()).inject((BusStopActivity) UnsafeCasts.unsafeCast(this));
        }
    }
}
