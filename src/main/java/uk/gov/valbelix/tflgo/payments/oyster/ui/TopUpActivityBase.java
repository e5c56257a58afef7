/*
 * Wires the activity into Hilt: the constructor registers a listener that calls inject() once the
 * context exists, and inject() gives the activity to TopUpActivityInjector from its component.
 */
package uk.gov.valbelix.tflgo.payments.oyster.ui;

import android.content.Context;

import app.ui.BaseActivity;

import payments.oyster.ui.TopUpActivityInjector;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class TopUpActivityBase extends BaseActivity {
  private boolean injected = false;

  TopUpActivityBase() {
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
    // Later calls from the listener or elsewhere return here, so the fields are injected once.
    if (injected) {
      return;
    }
    injected = true;
    ((TopUpActivityInjector) ((GeneratedComponentManager) UnsafeCasts.unsafeCast(this)).generatedComponent())
        .injectTopUpActivity(UnsafeCasts.unsafeCast(this));
  }
}
