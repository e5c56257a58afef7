package uk.gov.valbelix.tflgo.payments.settings.ui;

import android.content.Context;

import d.b_2;

import j4.c_2;
import j4.e_2;

import app.ui2.BaseActivity;

import settingscomponent.AnnotationDescriptorBase;

public abstract class SettingsActivityInjectionBase extends BaseActivity {
    /**
     * The constructor is package-private, so subclasses must live in this package, and the cast
     * below needs this to be a SettingsActivity.
     */
    SettingsActivityInjectionBase() {
        addInjectionListener();
    }

    private void addInjectionListener() {
        // Injection waits until a context is available. If the listener fires again, the flag
        // stops a second inject.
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
            // The flag is set before injecting, so an inject that throws is never retried.
            injected = true;
            ((AnnotationDescriptorBase) ((c_2) (e_2.a(this))).c()).inject((SettingsActivity) e_2.a(this));
        }
    }
}
