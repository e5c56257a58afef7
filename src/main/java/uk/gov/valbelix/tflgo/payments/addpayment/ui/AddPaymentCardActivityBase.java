package uk.gov.valbelix.tflgo.payments.addpayment.ui;

import android.content.Context;

import app.ui2.BaseActivity;

import d.b_2;

import j4.c_2;
import j4.e_2;

import addpayment.ui.AddPaymentCardActivityInjector;

/**
 * Field injection is deferred to the context-available callback registered here, rather than
 * running in the constructor.
 */
public abstract class AddPaymentCardActivityBase extends BaseActivity {
  private boolean injected = false;

  AddPaymentCardActivityBase() {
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
    // The flag limits injection to one run, however often this is called.
    if (injected) {
      return;
    }
    injected = true;
    ((AddPaymentCardActivityInjector) ((c_2) e_2.a(this)).c())
        .injectAddPaymentCardActivity(e_2.a(this));
  }
}
