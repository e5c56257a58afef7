package uk.gov.valbelix.tflgo.payments.history.ui;

import android.content.Context;

import app.ui2.BaseActivity;

import d.b_2;

import j4.c_2;
import j4.e_2;

import payments.history.ui.OysterFullHistoryActivityInjector;

/**
 * Subclass fields are injected from the listener registered here, not during construction itself.
 */
public abstract class OysterFullHistoryActivityBase extends BaseActivity {
  private boolean injected = false;

  OysterFullHistoryActivityBase() {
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
    // The flag keeps injection to a single run even if this is called again.
    if (injected) {
      return;
    }
    injected = true;
    ((OysterFullHistoryActivityInjector) ((c_2) e_2.a(this)).c())
        .injectOysterFullHistoryActivity(e_2.a(this));
  }
}
