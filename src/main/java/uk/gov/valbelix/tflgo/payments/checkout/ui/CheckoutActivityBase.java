package uk.gov.valbelix.tflgo.payments.checkout.ui;

import android.content.Context;

import app.ui2.BaseActivity;

import app.checkout.ui.CheckoutActivityInjector;

import d.b_2;

import j4.c_2;
import j4.e_2;

/**
 * Injection is deferred to the context-available listener added in the constructor, running once.
 */
public abstract class CheckoutActivityBase extends BaseActivity {
  private boolean injected = false;

  CheckoutActivityBase() {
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
    // The set flag turns any repeated call into a no-op.
    if (injected) {
      return;
    }
    injected = true;
    ((CheckoutActivityInjector) ((c_2) e_2.a(this)).c())
        .injectCheckoutActivity(e_2.a(this));
  }
}
