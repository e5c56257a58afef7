/*
 * Injects JalleTorCardActivity's dependencies: a context-available listener added at construction
 * calls inject(), which takes JalleTorCardActivityInjector from the activity's component and hands
 * the activity to it.
 */
package uk.gov.valbelix.tflgo.payments.cards.jalletor.ui;

import android.content.Context;

import app.ui.BaseActivity;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import jalletor.ui.JalleTorCardActivityInjector;

public abstract class JalleTorCardActivityBase extends BaseActivity {
  private boolean injected = false;

  JalleTorCardActivityBase() {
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
    // A second call, from the listener or any other caller, returns here and leaves fields as
    // first injected.
    if (injected) {
      return;
    }
    // Set first, so an injector that throws is not retried.
    injected = true;
    ((JalleTorCardActivityInjector) ((GeneratedComponentManager) UnsafeCasts.unsafeCast(this)).generatedComponent())
        .injectJalleTorCardActivity(UnsafeCasts.unsafeCast(this));
  }
}
