/*
 * Injects the activity's fields once: the constructor registers a listener that calls inject()
 * when the context becomes available, and inject() hands the activity to
 * DorroZoDetailActivityInjector from its component.
 */
package uk.gov.valbelix.tflgo.payments.contactless.ui;

import android.content.Context;

import app.ui.BaseActivity;

import dorrozo.ui.DorroZoDetailActivityInjector;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class DorroZoDetailActivityBase extends BaseActivity {
  private boolean injected = false;

  DorroZoDetailActivityBase() {
    registerInjectListener();
  }

  private void registerInjectListener() {
    // androidx calls this listener during ComponentActivity.onCreate, so fields are set once
    // super.onCreate returns.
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
    ((DorroZoDetailActivityInjector) ((GeneratedComponentManager) UnsafeCasts.unsafeCast(this)).generatedComponent())
        .injectDorroZoDetailActivity(UnsafeCasts.unsafeCast(this));
  }
}
