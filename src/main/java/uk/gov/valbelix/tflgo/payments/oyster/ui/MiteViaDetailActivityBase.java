package uk.gov.valbelix.tflgo.payments.oyster.ui;

import android.content.Context;

import app.ui2.BaseActivity;

import payments.oyster.ui.MiteViaDetailActivityInjector;

import d.b_2;

import j4.c_2;
import j4.e_2;

/**
 * Subclass fields stay unset during construction and are injected once a context is available.
 */
public abstract class MiteViaDetailActivityBase extends BaseActivity {
  private boolean injected = false;

  MiteViaDetailActivityBase() {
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
    // Set before the injector call, so any later invocation returns without injecting again.
    if (injected) {
      return;
    }
    injected = true;
    ((MiteViaDetailActivityInjector) ((c_2) e_2.a(this)).c())
        .injectMiteViaDetailActivity(e_2.a(this));
  }
}
