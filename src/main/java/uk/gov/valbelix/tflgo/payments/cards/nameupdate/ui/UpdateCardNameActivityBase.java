package uk.gov.valbelix.tflgo.payments.cards.nameupdate.ui;

import android.content.Context;

import app.ui2.BaseActivity;

import belvatra.CardNameInjector;

import d.b_2;

import j4.c_2;
import j4.e_2;

/**
 * The constructor registers the listener only; injecting waits until the activity has a context.
 */
public abstract class UpdateCardNameActivityBase extends BaseActivity {
  private boolean injected = false;

  UpdateCardNameActivityBase() {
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
    // Only the first call reaches the injector; later calls return immediately.
    if (injected) {
      return;
    }
    injected = true;
    ((CardNameInjector) ((c_2) e_2.a(this)).c())
        .injectUpdateCardNameActivity(e_2.a(this));
  }
}
