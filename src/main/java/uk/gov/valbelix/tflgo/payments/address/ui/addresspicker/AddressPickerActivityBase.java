/*
 * Fills the activity's injected fields through AddressPickerActivityInjector, which inject() takes
 * from the activity's component; a listener registered in the constructor triggers inject() when
 * the context becomes available.
 */
package uk.gov.valbelix.tflgo.payments.address.ui.addresspicker;

import android.content.Context;

import app.ui.BaseActivity;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import addresspicker.AddressPickerActivityInjector;

public abstract class AddressPickerActivityBase extends BaseActivity {
  private boolean injected = false;

  /**
   * Registering in the constructor puts the listener in place before onCreate runs; the
   * constructor is package-private, so only classes in this package can extend it.
   */
  AddressPickerActivityBase() {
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
    injected = true;
    ((AddressPickerActivityInjector) ((GeneratedComponentManager) UnsafeCasts.unsafeCast(this)).generatedComponent())
        .injectAddressPickerActivity(UnsafeCasts.unsafeCast(this));
  }
}
