/*
 * Injects the cycling map screen from CyclingMapComponent when the activity first receives a
 * Context, through a listener that the constructor registers.
 */
package uk.gov.valbelix.tflgo.view.ui.cycling;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import cyclingcomponent.CyclingMapComponent;

import app.ui.BaseActivity;

public abstract class CyclingMapActivityInjectionBase extends BaseActivity {
    /**
     * The constructor is package-private, so only classes in this package can extend this class.
     */
    CyclingMapActivityInjectionBase() {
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
        // Repeat calls return at once; because the flag is set before injecting, a failed inject
        // is not retried.
        if (!injected) {
            injected = true;
            ((CyclingMapComponent) ((GeneratedComponentManager) (UnsafeCasts.unsafeCast(this))).generatedComponent()).inject((CyclingMapActivity) UnsafeCasts.unsafeCast(this));
        }
    }
}
