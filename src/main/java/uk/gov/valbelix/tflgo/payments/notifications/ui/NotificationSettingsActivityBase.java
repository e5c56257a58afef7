package uk.gov.valbelix.tflgo.payments.notifications.ui;

import android.content.Context;

import app.ui2.BaseActivity;

import notifications.NotificationSettingsActivityInjector;

import d.b_2;

import j4.c_2;
import j4.e_2;

/**
 * Fields are injected from the context-available listener, so they are unset while the constructor
 * runs.
 */
public abstract class NotificationSettingsActivityBase extends BaseActivity {
  private boolean injected = false;

  NotificationSettingsActivityBase() {
    registerInjectListener();
  }

  private void registerInjectListener() {
    addOnContextAvailableListener(
        new b_2() {
          @Override
          public void a(Context context) {
            inject();
          }
        });
  }

  @Override
  protected void inject() {
    // The flag is set before injecting, making any second call return without injecting again.
    if (injected) {
      return;
    }
    injected = true;
    ((NotificationSettingsActivityInjector) ((c_2) e_2.a(this)).c())
        .injectNotificationSettingsActivity(e_2.a(this));
  }
}
