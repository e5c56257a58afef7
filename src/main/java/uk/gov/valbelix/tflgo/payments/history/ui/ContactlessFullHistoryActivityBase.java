package uk.gov.valbelix.tflgo.payments.history.ui;

import android.content.Context;

import app.ui2.BaseActivity;

import d.b_2;

import j4.c_2;
import j4.e_2;

import payments.history.ui.ContactlessFullHistoryActivityInjector;

/**
 * The constructor adds the listener; injected fields stay unset until a context becomes available.
 */
public abstract class ContactlessFullHistoryActivityBase extends BaseActivity {
  private boolean injected = false;

  ContactlessFullHistoryActivityBase() {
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
    // Set before injecting, so a repeated call returns early and never injects twice.
    if (injected) {
      return;
    }
    injected = true;
    ((ContactlessFullHistoryActivityInjector) ((c_2) e_2.a(this)).c())
        .injectContactlessFullHistoryActivity(e_2.a(this));
  }
}
