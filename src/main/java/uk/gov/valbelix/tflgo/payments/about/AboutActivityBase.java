/*
 * Injects the activity's dependencies once: the constructor registers a listener that calls
 * inject() when the context becomes available, and inject() passes the activity to the
 * AboutActivityInjector taken from its component.
 */
package uk.gov.valbelix.tflgo.payments.about;

import android.content.Context;

import ui.about.AboutActivityInjector;

import app.ui.BaseActivity;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class AboutActivityBase extends BaseActivity {
  private boolean injected = false;

  AboutActivityBase() {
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
    // The flag is set before injecting, so later calls return early even if the injector threw.
    injected = true;
    ((AboutActivityInjector) ((GeneratedComponentManager) UnsafeCasts.unsafeCast(this)).generatedComponent())
        .injectAboutActivity(UnsafeCasts.unsafeCast(this));
  }
}
