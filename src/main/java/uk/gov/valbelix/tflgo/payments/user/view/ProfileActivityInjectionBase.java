package uk.gov.valbelix.tflgo.payments.user.view;

import android.content.Context;

import d.b_2;

import j4.c_2;
import j4.e_2;

import app.ui2.BaseActivity;

import usercomponent.PromotionComponent;

public abstract class ProfileActivityInjectionBase extends BaseActivity {
    /**
     * Only a ProfileActivity may extend this. Any other subclass fails the cast when injection
     * runs.
     */
    ProfileActivityInjectionBase() {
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
            // The guard makes repeat callbacks harmless, so inject runs once per instance.
            injected = true;
            ((PromotionComponent) ((c_2) (e_2.a(this))).c()).inject((ProfileActivity) e_2.a(this));
        }
    }
}
