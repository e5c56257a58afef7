package uk.gov.valbelix.tflgo.payments.user.view;

import android.content.Context;

import usercomponent.UserComponent;

import d.b_2;

import j4.c_2;
import j4.e_2;

import app.ui2.BaseActivity;

public abstract class UserActivityInjectionBase extends BaseActivity {
    /**
     * The listener is registered here, so UserActivity needs no call of its own to be injected.
     */
    UserActivityInjectionBase() {
        addInjectionListener();
    }

    private void addInjectionListener() {
        this.addOnContextAvailableListener(new b_2() {
            @Override
            public void a(Context context) {
                injectIfNeeded();
            }
        });
    }

    private boolean injected = false;

    @Override
    protected void injectIfNeeded() {
        if (!injected) {
            // A second call does nothing. The flag is set even if inject throws.
            injected = true;
            ((UserComponent) ((c_2) (e_2.a(this))).c()).inject((UserActivity) e_2.a(this));
        }
    }
}
