package uk.gov.valbelix.tflgo.payments.travelcard.ui;

import android.content.Context;

import d.b_2;

import j4.c_2;
import j4.e_2;

import app.ui2.BaseActivity;

import travelcardcomponent.TravelCardComponent;

public abstract class BuyTravelCardActivityInjectionBase extends BaseActivity {
    BuyTravelCardActivityInjectionBase() {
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
            // Set first: an exception from inject still leaves the flag true.
            injected = true;
            ((TravelCardComponent) ((c_2) (e_2.a(this))).c()).inject((BuyTravelCardActivity) e_2.a(this));
        }
    }
}
