package uk.gov.valbelix.tflgo.view.ui.busstopview;

import android.content.Context;

import busstopcomponent.BusStopComponent;

import d.b_2;

import j4.c_2;
import j4.e_2;

import app.ui2.BaseActivity;

public abstract class BusStopActivityInjectionBase extends BaseActivity {
    /**
     * Registering in the constructor means injection starts as soon as a context exists, and only
     * for a BusStopActivity.
     */
    BusStopActivityInjectionBase() {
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
            // The flag guards against the listener firing more than once.
            injected = true;
            ((BusStopComponent) ((c_2) (e_2.a(this))).c()).inject((BusStopActivity) e_2.a(this));
        }
    }
}
