package uk.gov.valbelix.tflgo.payments.msal.ui;

import android.content.Context;

import app.ui2.BaseActivity;

import app.payments.msal.MSALActivityInjector;

import d.b_2;

import j4.c_2;
import j4.e_2;

/**
 * The constructor registers a listener; injection runs when a context becomes available.
 */
public abstract class MSALActivityBase extends BaseActivity {
  private boolean injected = false;

  MSALActivityBase() {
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
    // Returns early after the first call, so injection happens once.
    if (injected) {
      return;
    }
    injected = true;
    ((MSALActivityInjector) ((c_2) e_2.a(this)).c())
        .injectMSALActivity(e_2.a(this));
  }
}
