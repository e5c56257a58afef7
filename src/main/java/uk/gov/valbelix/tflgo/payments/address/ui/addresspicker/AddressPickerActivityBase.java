package uk.gov.valbelix.tflgo.payments.address.ui.addresspicker;

import android.content.Context;

import app.ui2.BaseActivity;

import d.b_2;

import j4.c_2;
import j4.e_2;

import addresspicker.AddressPickerActivityInjector;

/**
 * The constructor only registers a listener; injection runs later, once a context becomes
 * available.
 */
public abstract class AddressPickerActivityBase extends BaseActivity {
  private boolean injected = false;

  AddressPickerActivityBase() {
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
    ((AddressPickerActivityInjector) ((c_2) e_2.a(this)).c())
        .injectAddressPickerActivity(e_2.a(this));
  }
}
