package uk.gov.valbelix.tflgo.view.appwidget.ui.configure;

import android.content.Context;

import d.b_2;

import j4.c_2;
import j4.e_2;

import widgetcomponent.SmallWidgetComponent;

public abstract class SmallWidgetConfigureActivityInjectionBase extends AbstractWidgetConfigureActivity {
    /**
     * The cast below accepts only SmallWidgetConfigureActivity. Any other subclass of this
     * package-private base fails at injection.
     */
    SmallWidgetConfigureActivityInjectionBase() {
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
            // Set first, so repeat context callbacks or a throwing inject never cause a second
            // pass.
            injected = true;
            ((SmallWidgetComponent) ((c_2) (e_2.a(this))).c()).inject((SmallWidgetConfigureActivity) e_2.a(this));
        }
    }
}
