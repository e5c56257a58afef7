/*
 * Injects a user screen through UserComponent on the first context-available callback. The
 * constructor adds the listener, and injectIfNeeded does the work at most once per instance.
 */
package uk.gov.valbelix.tflgo.payments.user.view;

import android.content.Context;

import usercomponent.UserComponent;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import app.ui.BaseActivity;

public abstract class UserActivityInjectionBase extends BaseActivity {
    UserActivityInjectionBase() {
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
     * The flag belongs to each instance, so a new activity instance created after recreation
     * starts at false and is injected afresh.
     */
    private boolean injected = false;

    @Override
    protected void injectIfNeeded() {
        if (!injected) {
            injected = true;
            ((UserComponent) ((GeneratedComponentManager) (UnsafeCasts.unsafeCast(this))).generatedComponent()).inject((UserActivity) UnsafeCasts.unsafeCast(this));
        }
    }
}
