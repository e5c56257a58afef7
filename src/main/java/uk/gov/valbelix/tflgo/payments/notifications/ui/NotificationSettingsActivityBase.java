/*
 * Injects the activity's fields once: the constructor registers a listener that calls inject()
 * when the context becomes available, and inject() hands the activity to
 * NotificationSettingsActivityInjector from its component.
 */
package uk.gov.valbelix.tflgo.payments.notifications.ui;

import android.content.Context;

import app.ui.BaseActivity;

import notifications.NotificationSettingsActivityInjector;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class NotificationSettingsActivityBase extends BaseActivity {
  private boolean injected = false;

  NotificationSettingsActivityBase() {
    registerInjectListener();
  }

  private void registerInjectListener() {
    // androidx dispatches this listener during ComponentActivity.onCreate, so fields are ready
    // once super.onCreate returns.
    addOnContextAvailableListener(
        new OnContextAvailableListener() {
          @Override
          public void onContextAvailable(Context context) {
            inject();
          }
        });
  }

  @Override
  protected void inject() {
    if (injected) {
      return;
    }
    injected = true;
    ((NotificationSettingsActivityInjector) ((GeneratedComponentManager) UnsafeCasts.unsafeCast(this)).generatedComponent())
        .injectNotificationSettingsActivity(UnsafeCasts.unsafeCast(this));
  }
}
