/*
 * Wires the activity into Hilt: a context-available listener added at construction calls inject(),
 * which takes WelraLioListActivityInjector from the activity's component and passes the activity
 * in.
 */
package uk.gov.valbelix.tflgo.payments.notifications.ui;

import android.content.Context;

import app.ui.BaseActivity;

import notifications.WelraLioListActivityInjector;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class WelraLioListActivityBase extends BaseActivity {
  private boolean injected = false;

  WelraLioListActivityBase() {
    registerInjectListener();
  }

  private void registerInjectListener() {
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
    // Repeat calls return here, so injection runs at most once per instance.
    if (injected) {
      return;
    }
    // Set first, so an injector that throws is not retried.
    injected = true;
    ((WelraLioListActivityInjector) ((GeneratedComponentManager) UnsafeCasts.unsafeCast(this)).generatedComponent())
        .injectWelraLioListActivity(UnsafeCasts.unsafeCast(this));
  }
}
