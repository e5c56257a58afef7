package uk.gov.valbelix.tflgo.view.appwidget.ui.configure;

import android.content.Context;

import d.b_2;

import j4.c_2;
import j4.e_2;

import widgetcomponent.MediumWidgetComponent;

public abstract class MediumWidgetConfigureActivityInjectionBase extends AbstractWidgetConfigureActivity {
    /**
     * Injection is tied to context availability. It casts to MediumWidgetConfigureActivity, the
     * only subclass that will pass.
     */
    MediumWidgetConfigureActivityInjectionBase() {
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
            // Set before injecting, so injection happens at most once per instance.
            injected = true;
            ((MediumWidgetComponent) ((c_2) (e_2.a(this))).c()).inject((MediumWidgetConfigureActivity) e_2.a(this));
        }
    }
}
