/*
 * Wires a travel-card purchase screen into its TravelCardComponent the first time a Context is
 * attached. The constructor registers a context-available callback, and that callback runs the
 * one-time injection below.
 */
package uk.gov.valbelix.tflgo.payments.travelcard.ui;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import app.ui.BaseActivity;

import travelcardcomponent.TravelCardComponent;

public abstract class BuyTravelCardActivityInjectionBase extends BaseActivity {
    BuyTravelCardActivityInjectionBase() {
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
     * The flag is set ahead of the inject call, so an exception from inject leaves it true and the
     * call is not made again.
     */
    private boolean injected = false;

    @Override
    protected void injectIfNeeded() {
        if (!injected) {
            injected = true;
            ((TravelCardComponent) ((GeneratedComponentManager) (UnsafeCasts.unsafeCast(this))).generatedComponent()).inject((BuyTravelCardActivity) UnsafeCasts.unsafeCast(this));
        }
    }
}
