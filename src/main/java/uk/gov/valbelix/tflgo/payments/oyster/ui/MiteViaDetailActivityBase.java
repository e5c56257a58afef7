/*
 * Injects the activity once: a listener added in the constructor calls inject() when the context
 * arrives, and inject() passes the activity to MiteViaDetailActivityInjector from its component.
 */
package uk.gov.valbelix.tflgo.payments.oyster.ui;

import android.content.Context;

import app.ui.BaseActivity;

import payments.oyster.ui.MiteViaDetailActivityInjector;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class MiteViaDetailActivityBase extends BaseActivity {
  private boolean injected = false;

  MiteViaDetailActivityBase() {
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

  /**
   * At run time the activity must implement GeneratedComponentManager, or the cast below throws
   * ClassCastException.
   */
  @Override
  protected void inject() {
    if (injected) {
      return;
    }
    injected = true;
    ((MiteViaDetailActivityInjector) ((GeneratedComponentManager) UnsafeCasts.unsafeCast(this)).generatedComponent())
        .injectMiteViaDetailActivity(UnsafeCasts.unsafeCast(this));
  }
}
