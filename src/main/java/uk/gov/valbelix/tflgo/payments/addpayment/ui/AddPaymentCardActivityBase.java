/*
 * Wires the activity into Hilt: a listener added in the constructor calls inject() once a context
 * exists, and inject() gets AddPaymentCardActivityInjector from the activity's component and
 * passes the activity in.
 */
package uk.gov.valbelix.tflgo.payments.addpayment.ui;

import android.content.Context;

import app.ui.BaseActivity;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import addpayment.ui.AddPaymentCardActivityInjector;

public abstract class AddPaymentCardActivityBase extends BaseActivity {
  private boolean injected = false;

  AddPaymentCardActivityBase() {
    registerInjectListener();
  }

  private void registerInjectListener() {
    // androidx dispatches these listeners during ComponentActivity.onCreate, so injected fields
    // are ready once super.onCreate returns.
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
    injected = true;
    ((AddPaymentCardActivityInjector) ((GeneratedComponentManager) UnsafeCasts.unsafeCast(this)).generatedComponent())
        .injectAddPaymentCardActivity(UnsafeCasts.unsafeCast(this));
  }
}
