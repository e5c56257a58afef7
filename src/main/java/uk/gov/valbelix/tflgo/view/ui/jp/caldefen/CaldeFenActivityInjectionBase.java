/*
 * Injects a CaldeFen screen from CaldeFenComponent the first time its Context becomes available.
 * The constructor adds the listener, and the listener's only action is to call injectIfNeeded.
 */
package uk.gov.valbelix.tflgo.view.ui.jp.caldefen;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import app.ui.BaseActivity;

import routecomponent.CaldeFenComponent;

public abstract class CaldeFenActivityInjectionBase extends BaseActivity {
    CaldeFenActivityInjectionBase() {
        // Only CaldeFenActivity can pass the cast below, and the package-private constructor
        // keeps subclasses in this package.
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
     * This flag guards injectIfNeeded: it is set to true on the first call and never cleared, so
     * later calls do nothing.
     */
    private boolean injected = false;

    @Override
    protected void injectIfNeeded() {
        if (!injected) {
            // The component lookup relies on this object implementing GeneratedComponentManager.
            injected = true;
            ((CaldeFenComponent) ((GeneratedComponentManager) (UnsafeCasts.unsafeCast(this))).generatedComponent()).inject((CaldeFenActivity) UnsafeCasts.unsafeCast(this));
        }
    }
}
