/*
 * Injects the activity once: a listener added in the constructor calls inject() when the context
 * arrives, and inject() passes the activity to MSALActivityInjector from its component.
 */
package uk.gov.valbelix.tflgo.payments.msal.ui;

import android.content.Context;

import app.ui.BaseActivity;

import app.payments.msal.MSALActivityInjector;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class MSALActivityBase extends BaseActivity {
  private boolean injected = false;

  MSALActivityBase() {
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
    ((MSALActivityInjector) ((GeneratedComponentManager) UnsafeCasts.unsafeCast(this)).generatedComponent())
        .injectMSALActivity(UnsafeCasts.unsafeCast(this));
  }
}
