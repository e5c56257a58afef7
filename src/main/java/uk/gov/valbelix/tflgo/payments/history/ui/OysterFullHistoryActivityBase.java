/*
 * Wires the activity into Hilt: a context-available listener registered at construction calls
 * inject(), which takes OysterFullHistoryActivityInjector from the activity's component and passes
 * the activity in.
 */
package uk.gov.valbelix.tflgo.payments.history.ui;

import android.content.Context;

import app.ui.BaseActivity;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import payments.history.ui.OysterFullHistoryActivityInjector;

public abstract class OysterFullHistoryActivityBase extends BaseActivity {
  private boolean injected = false;

  /**
   * Package-private, so only classes in this package can extend it; registering here puts the
   * listener in place before onCreate.
   */
  OysterFullHistoryActivityBase() {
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
    ((OysterFullHistoryActivityInjector) ((GeneratedComponentManager) UnsafeCasts.unsafeCast(this)).generatedComponent())
        .injectOysterFullHistoryActivity(UnsafeCasts.unsafeCast(this));
  }
}
