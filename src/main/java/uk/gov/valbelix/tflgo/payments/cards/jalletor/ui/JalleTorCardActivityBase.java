package uk.gov.valbelix.tflgo.payments.cards.jalletor.ui;

import android.content.Context;

import app.ui2.BaseActivity;

import d.b_2;

import j4.c_2;
import j4.e_2;

import jalletor.ui.JalleTorCardActivityInjector;

/**
 * Injection waits for the context-available callback, since the constructor does nothing but
 * register it.
 */
public abstract class JalleTorCardActivityBase extends BaseActivity {
  private boolean injected = false;

  JalleTorCardActivityBase() {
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
    // Guards against a second injection if this is reached again.
    if (injected) {
      return;
    }
    injected = true;
    ((JalleTorCardActivityInjector) ((c_2) e_2.a(this)).c())
        .injectJalleTorCardActivity(e_2.a(this));
  }
}
