package widget;

import android.content.Context;
import android.content.Intent;

import dagger.hilt.android.internal.managers.BroadcastReceiverComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import uk.gov.valbelix.tflgo.view.appwidget.ui.widget.LineStatusAppWidget;
import uk.gov.valbelix.tflgo.view.appwidget.ui.widget.SmallAppWidgetLineStatus;

/**
 * The system makes a new provider for each broadcast, so every broadcast first sets the fields of
 * this one from the application's object graph and only then handles it.
 */
public abstract class SmallLineStatusBase extends LineStatusAppWidget {
    private boolean injected = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        inject(context);
        super.onReceive(context, intent);
    }

    protected void inject(Context context) {
        if (!injected) {
            // Set first, so a throwing inject is never repeated.
            injected = true;
            ((WidgetRefresher) BroadcastReceiverComponentManager.generatedComponent(context)).injectSmallAppWidgetLineStatus(UnsafeCasts.<SmallAppWidgetLineStatus>unsafeCast(this));
        }
    }
}
