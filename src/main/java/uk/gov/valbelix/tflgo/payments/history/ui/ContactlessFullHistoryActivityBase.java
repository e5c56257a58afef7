/*
 * Fills the activity's injected fields through ContactlessFullHistoryActivityInjector, obtained
 * from the activity's component inside inject(); a listener added in the constructor calls
 * inject() when the context becomes available.
 */
package uk.gov.valbelix.tflgo.payments.history.ui;

import android.content.Context;

import app.ui.BaseActivity;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import payments.history.ui.ContactlessFullHistoryActivityInjector;

public abstract class ContactlessFullHistoryActivityBase extends BaseActivity {
  private boolean injected = false;

  ContactlessFullHistoryActivityBase() {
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
    // Later calls, from the listener or any other caller, return here so the fields are injected
    // at most once.
    if (injected) {
      return;
    }
    // Set before injecting, so a throwing injector is not retried.
    injected = true;
    ((ContactlessFullHistoryActivityInjector) ((GeneratedComponentManager) UnsafeCasts.unsafeCast(this)).generatedComponent())
        .injectContactlessFullHistoryActivity(UnsafeCasts.unsafeCast(this));
  }
}
