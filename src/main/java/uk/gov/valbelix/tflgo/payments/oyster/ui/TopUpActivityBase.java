package uk.gov.valbelix.tflgo.payments.oyster.ui;

import android.content.Context;

import app.ui2.BaseActivity;

import payments.oyster.ui.TopUpActivityInjector;

import d.b_2;

import j4.c_2;
import j4.e_2;

/**
 * Injection is deferred to the listener added in the constructor, once a context exists.
 */
public abstract class TopUpActivityBase extends BaseActivity {
  private boolean injected = false;

  TopUpActivityBase() {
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
    // Only the first call injects; later calls return early.
    if (injected) {
      return;
    }
    injected = true;
    ((TopUpActivityInjector) ((c_2) e_2.a(this)).c())
        .injectTopUpActivity(e_2.a(this));
  }
}
