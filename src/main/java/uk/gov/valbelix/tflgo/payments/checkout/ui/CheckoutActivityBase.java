/*
 * Wires the activity into Hilt: a listener added in the constructor calls inject() once the
 * context exists, and inject() passes the activity to the CheckoutActivityInjector from its
 * component.
 */
package uk.gov.valbelix.tflgo.payments.checkout.ui;

import android.content.Context;

import app.ui.BaseActivity;

import app.checkout.ui.CheckoutActivityInjector;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class CheckoutActivityBase extends BaseActivity {
  private boolean injected = false;

  CheckoutActivityBase() {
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
    if (injected) {
      return;
    }
    // Set before the injector runs, so repeat calls return early even if injection failed.
    injected = true;
    ((CheckoutActivityInjector) ((GeneratedComponentManager) UnsafeCasts.unsafeCast(this)).generatedComponent())
        .injectCheckoutActivity(UnsafeCasts.unsafeCast(this));
  }
}
