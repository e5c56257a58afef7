package uk.gov.valbelix.tflgo.payments.oyster.ui;

import android.content.Context;

import app.ui2.BaseActivity;

import payments.oyster.ui.ApplyForARefundActivityInjector;

import d.b_2;

import j4.c_2;
import j4.e_2;

/**
 * The constructor registers the listener; injection runs once a context becomes available.
 */
public abstract class ApplyForARefundActivityBase extends BaseActivity {
  private boolean injected = false;

  ApplyForARefundActivityBase() {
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
    // Repeated calls return early, so injected fields are assigned only once.
    if (injected) {
      return;
    }
    injected = true;
    ((ApplyForARefundActivityInjector) ((c_2) e_2.a(this)).c())
        .injectApplyForARefundActivity(e_2.a(this));
  }
}
