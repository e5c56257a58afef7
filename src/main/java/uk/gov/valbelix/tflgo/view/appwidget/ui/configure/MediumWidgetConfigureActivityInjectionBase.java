/*
 * Injects the medium widget's configuration screen through MediumWidgetComponent when its Context
 * first becomes available. It extends AbstractWidgetConfigureActivity rather than BaseActivity,
 * but follows the same pattern: a listener registered in the constructor and one guarded inject
 * call.
 */
package uk.gov.valbelix.tflgo.view.appwidget.ui.configure;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import widgetcomponent.MediumWidgetComponent;

public abstract class MediumWidgetConfigureActivityInjectionBase extends AbstractWidgetConfigureActivity {
    MediumWidgetConfigureActivityInjectionBase() {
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

    private boolean injected = false;

    @Override
    protected void injectIfNeeded() {
        // Only the first call gets past this check; the cast to MediumWidgetConfigureActivity
        // fails with ClassCastException for any other subclass.
        if (!injected) {
            injected = true;
            ((MediumWidgetComponent) ((GeneratedComponentManager) (UnsafeCasts.unsafeCast(this))).generatedComponent()).inject((MediumWidgetConfigureActivity) UnsafeCasts.unsafeCast(this));
        }
    }
}
