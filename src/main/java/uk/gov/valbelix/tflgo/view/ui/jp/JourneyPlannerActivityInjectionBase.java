/*
 * Injects the journey planner screen from JourneyPlannerComponent on its first context-available
 * callback. The constructor registers that callback, and injectIfNeeded makes the injection a
 * one-shot.
 */
package uk.gov.valbelix.tflgo.view.ui.jp;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import journeycomponent.JourneyPlannerComponent;

import app.ui.BaseActivity;

public abstract class JourneyPlannerActivityInjectionBase extends BaseActivity {
    JourneyPlannerActivityInjectionBase() {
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

    /**
     * The flag is not reset anywhere, so each activity instance is injected at most once, even
     * across repeated callbacks or a failed first attempt.
     */
    private boolean injected = false;

    @Override
    protected void injectIfNeeded() {
        if (!injected) {
            injected = true;
            ((JourneyPlannerComponent) ((GeneratedComponentManager) (UnsafeCasts.unsafeCast(this))).generatedComponent()).inject((JourneyPlannerActivity) UnsafeCasts.unsafeCast(this));
        }
    }
}
