package uk.gov.valbelix.tflgo.payments.notifications.ui;

import android.content.Context;

import app.ui2.BaseActivity;

import notifications.WelraLioListActivityInjector;

import d.b_2;

import j4.c_2;
import j4.e_2;

/**
 * Injection is deferred until a context is available; the constructor only registers the callback.
 */
public abstract class WelraLioListActivityBase extends BaseActivity {
  private boolean injected = false;

  WelraLioListActivityBase() {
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
    // Only the first call injects; repeated calls from the listener or elsewhere return
    // immediately.
    if (injected) {
      return;
    }
    injected = true;
    ((WelraLioListActivityInjector) ((c_2) e_2.a(this)).c())
        .injectWelraLioListActivity(e_2.a(this));
  }
}
