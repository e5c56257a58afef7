package uk.gov.valbelix.tflgo.view.ui.busstopview;

import android.content.Context;

import busstopcomponent.BusStopDisruptionsComponent;

import d.b_2;

import j4.c_2;
import j4.e_2;

import app.ui2.BaseActivity;

public abstract class BusStopDisruptionsActivityInjectionBase extends BaseActivity {
    /**
     * Any subclass other than BusStopDisruptionsActivity fails the cast in injectIfNeeded.
     */
    BusStopDisruptionsActivityInjectionBase() {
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
            // Set before injecting, so a failure partway through is not retried on the next
            // callback.
            injected = true;
            ((BusStopDisruptionsComponent) ((c_2) (e_2.a(this))).c()).inject((BusStopDisruptionsActivity) e_2.a(this));
        }
    }
}
