/*
 * Gives the small widget's configuration screen its dependencies from SmallWidgetComponent, once
 * per instance. The constructor hooks up a context-available listener whose only job is to call
 * injectIfNeeded.
 */
package uk.gov.valbelix.tflgo.view.appwidget.ui.configure;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import widgetcomponent.SmallWidgetComponent;

public abstract class SmallWidgetConfigureActivityInjectionBase extends AbstractWidgetConfigureActivity {
    SmallWidgetConfigureActivityInjectionBase() {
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
     * The flag stays true after the first attempt, even if that attempt threw, so injection runs
     * at most once.
     */
    private boolean injected = false;

    /**
     * This overrides the parent's hook, so any caller of that hook reaches this guarded version.
     */
    @Override
    protected void injectIfNeeded() {
        if (!injected) {
            injected = true;
            ((SmallWidgetComponent) ((GeneratedComponentManager) (UnsafeCasts.unsafeCast(this))).generatedComponent()).inject((SmallWidgetConfigureActivity) UnsafeCasts.unsafeCast(this));
        }
    }
}
