package uk.gov.valbelix.tflgo.view.ui.jp.caldefen;

import android.content.Context;

import d.b_2;

import j4.c_2;
import j4.e_2;

import app.ui2.BaseActivity;

import routecomponent.CaldeFenComponent;

public abstract class CaldeFenActivityInjectionBase extends BaseActivity {
    CaldeFenActivityInjectionBase() {
        // Only CaldeFenActivity can pass the cast below, and the package-private constructor
        // keeps subclasses in this package.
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
            // The guard keeps injection to one pass per instance.
            injected = true;
            ((CaldeFenComponent) ((c_2) (e_2.a(this))).c()).inject((CaldeFenActivity) e_2.a(this));
        }
    }
}
