package uk.gov.valbelix.tflgo.view.ui.cycling;

import android.content.Context;

import d.b_2;

import j4.c_2;
import j4.e_2;

import cyclingcomponent.TransitComponent;

import app.ui2.BaseActivity;

public abstract class CyclingMapActivityInjectionBase extends BaseActivity {
    /**
     * Only CyclingMapActivity may extend this, because injection casts to it.
     */
    CyclingMapActivityInjectionBase() {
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
            // Setting the flag first keeps injection to a single pass even on repeat callbacks.
            injected = true;
            ((TransitComponent) ((c_2) (e_2.a(this))).c()).inject((CyclingMapActivity) e_2.a(this));
        }
    }
}
