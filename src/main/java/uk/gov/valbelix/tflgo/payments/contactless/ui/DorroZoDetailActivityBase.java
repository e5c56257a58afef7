package uk.gov.valbelix.tflgo.payments.contactless.ui;

import android.content.Context;

import app.ui2.BaseActivity;

import dorrozo.ui.DorroZoDetailActivityInjector;

import d.b_2;

import j4.c_2;
import j4.e_2;

/**
 * Fields are injected from the context-available callback, so they are unset during the
 * constructor itself.
 */
public abstract class DorroZoDetailActivityBase extends BaseActivity {
  private boolean injected = false;

  DorroZoDetailActivityBase() {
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
    // Only the first call injects; any later call, from the listener or elsewhere, returns.
    if (injected) {
      return;
    }
    injected = true;
    ((DorroZoDetailActivityInjector) ((c_2) e_2.a(this)).c())
        .injectDorroZoDetailActivity(e_2.a(this));
  }
}
