/*
 * Fills the activity's injected fields through ApplyForARefundActivityInjector, which inject()
 * takes from the activity's component; a listener registered in the constructor calls inject()
 * when the context becomes available.
 */
package uk.gov.valbelix.tflgo.payments.oyster.ui;

import android.content.Context;

import app.ui.BaseActivity;

import payments.oyster.ui.ApplyForARefundActivityInjector;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class ApplyForARefundActivityBase extends BaseActivity {
  private boolean injected = false;

  /**
   * Package-private, so only classes in this package can extend it; the listener is registered
   * before onCreate can run.
   */
  ApplyForARefundActivityBase() {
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
    ((ApplyForARefundActivityInjector) ((GeneratedComponentManager) UnsafeCasts.unsafeCast(this)).generatedComponent())
        .injectApplyForARefundActivity(UnsafeCasts.unsafeCast(this));
  }
}
