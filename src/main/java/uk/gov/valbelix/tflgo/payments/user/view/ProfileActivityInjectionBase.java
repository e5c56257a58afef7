/*
 * Supplies a profile screen with its dependencies through ProfileComponent, once, when the
 * activity first gets a Context. The listener is registered in the constructor, so it is in place
 * before onCreate can fire the callback.
 */
package uk.gov.valbelix.tflgo.payments.user.view;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import app.ui.BaseActivity;

import usercomponent.ProfileComponent;

public abstract class ProfileActivityInjectionBase extends BaseActivity {
    ProfileActivityInjectionBase() {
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
        // Both casts need this object to implement GeneratedComponentManager and to be a
        // ProfileActivity at run time; otherwise a ClassCastException is thrown.
        if (!injected) {
            injected = true;
            ((ProfileComponent) ((GeneratedComponentManager) (UnsafeCasts.unsafeCast(this))).generatedComponent()).inject((ProfileActivity) UnsafeCasts.unsafeCast(this));
        }
    }
}
