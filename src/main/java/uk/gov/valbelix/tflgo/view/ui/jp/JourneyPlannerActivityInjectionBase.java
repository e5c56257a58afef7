package uk.gov.valbelix.tflgo.view.ui.jp;

import android.content.Context;

import d.b_2;

import j4.c_2;
import j4.e_2;

import journeycomponent.JourneyPlannerComponent;

import app.ui2.BaseActivity;

public abstract class JourneyPlannerActivityInjectionBase extends BaseActivity {
    /**
     * The listener triggers injection once a context is attached, and the cast requires a
     * JourneyPlannerActivity.
     */
    JourneyPlannerActivityInjectionBase() {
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
            // Injection happens at most once per instance, and the flag stays set if inject
            // throws.
            injected = true;
            ((JourneyPlannerComponent) ((c_2) (e_2.a(this))).c()).inject((JourneyPlannerActivity) e_2.a(this));
        }
    }
}
