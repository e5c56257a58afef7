/*
 * Injects a settings screen's dependencies exactly once, at the moment its Context becomes
 * available. The constructor registers a listener, and that listener calls injectIfNeeded, which
 * fetches the component from this object and casts it to SettingsComponent.
 */
package uk.gov.valbelix.tflgo.payments.settings.ui;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import app.ui.BaseActivity;

import settingscomponent.SettingsComponent;

public abstract class SettingsActivityInjectionBase extends BaseActivity {
    SettingsActivityInjectionBase() {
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

    /**
     * The flag guards this method, so later calls from the listener or from anywhere else do
     * nothing.
     */
    @Override
    protected void injectIfNeeded() {
        if (!injected) {
            injected = true;
            ((SettingsComponent) ((GeneratedComponentManager) (UnsafeCasts.unsafeCast(this))).generatedComponent()).inject((SettingsActivity) UnsafeCasts.unsafeCast(this));
        }
    }
}
