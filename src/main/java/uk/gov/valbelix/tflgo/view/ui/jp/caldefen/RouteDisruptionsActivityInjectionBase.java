package uk.gov.valbelix.tflgo.view.ui.jp.caldefen;

import android.content.Context;

import d.b_2;

import j4.c_2;
import j4.e_2;

import app.ui2.BaseActivity;

import routecomponent.RouteDisruptionsComponent;

public abstract class RouteDisruptionsActivityInjectionBase extends BaseActivity {
    RouteDisruptionsActivityInjectionBase() {
        // Injection is deferred to context availability, and its cast accepts only
        // RouteDisruptionsActivity.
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
            // Set before injecting, so neither a throwing inject nor a second callback causes
            // another pass.
            injected = true;
            ((RouteDisruptionsComponent) ((c_2) (e_2.a(this))).c()).inject((RouteDisruptionsActivity) e_2.a(this));
        }
    }
}
