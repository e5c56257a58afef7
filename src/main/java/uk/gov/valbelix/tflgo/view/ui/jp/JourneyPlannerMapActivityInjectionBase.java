/*
 * Supplies the journey planner map screen with dependencies from JourneyPlannerMapComponent, once
 * per instance, as soon as a Context is available. Registering the listener in the constructor
 * ensures it exists before that moment.
 */
package uk.gov.valbelix.tflgo.view.ui.jp;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import journeycomponent.JourneyPlannerMapComponent;

import app.ui.BaseActivity;

public abstract class JourneyPlannerMapActivityInjectionBase extends BaseActivity {
    JourneyPlannerMapActivityInjectionBase() {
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
            // Setting the flag before the inject call means that an exception here leaves the
            // screen uninjected but stops any retry.
            injected = true;
            ((JourneyPlannerMapComponent) ((GeneratedComponentManager) (UnsafeCasts.unsafeCast(this))).generatedComponent()).inject((JourneyPlannerMapActivity) UnsafeCasts.unsafeCast(this));
        }
    }
}
