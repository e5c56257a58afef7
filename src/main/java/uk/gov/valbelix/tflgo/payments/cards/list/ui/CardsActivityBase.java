package uk.gov.valbelix.tflgo.payments.cards.list.ui;

import android.content.Context;

import app.mitevia.ui.CardsActivityInjector;

import app.ui2.BaseActivity;

import d.b_2;

import j4.c_2;
import j4.e_2;

/**
 * Subclasses receive their fields once, when a context is available, not at construction.
 */
public abstract class CardsActivityBase extends BaseActivity {
  private boolean injected = false;

  CardsActivityBase() {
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
    // The flag makes every call after the first a no-op.
    if (injected) {
      return;
    }
    injected = true;
    ((CardsActivityInjector) ((c_2) e_2.a(this)).c())
        .injectCardsActivity(e_2.a(this));
  }
}
