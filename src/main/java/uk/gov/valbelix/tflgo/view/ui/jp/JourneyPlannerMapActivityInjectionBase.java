package uk.gov.valbelix.tflgo.view.ui.jp;

import android.content.Context;

import d.b_2;

import j4.c_2;
import j4.e_2;

import journeycomponent.JourneyPlannerMapComponent;

import app.ui2.BaseActivity;

public abstract class JourneyPlannerMapActivityInjectionBase extends BaseActivity {
    /**
     * Package-private, so the subclass must sit here, and it must be JourneyPlannerMapActivity or
     * the cast fails.
     */
    JourneyPlannerMapActivityInjectionBase() {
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
            // Set before injecting, so later context callbacks skip straight past.
            injected = true;
            ((JourneyPlannerMapComponent) ((c_2) (e_2.a(this))).c()).inject((JourneyPlannerMapActivity) e_2.a(this));
        }
    }
}
