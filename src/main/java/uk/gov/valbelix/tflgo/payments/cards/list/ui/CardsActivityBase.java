/*
 * Hooks the activity into Hilt: the constructor registers a listener that calls inject() when the
 * context arrives, and inject() passes the activity to CardsActivityInjector from its component.
 */
package uk.gov.valbelix.tflgo.payments.cards.list.ui;

import android.content.Context;

import app.mitevia.ui.CardsActivityInjector;

import app.ui.BaseActivity;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class CardsActivityBase extends BaseActivity {
  private boolean injected = false;

  CardsActivityBase() {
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

  /**
   * The activity must at run time implement GeneratedComponentManager, or the cast below throws
   * ClassCastException.
   */
  @Override
  protected void inject() {
    if (injected) {
      return;
    }
    injected = true;
    ((CardsActivityInjector) ((GeneratedComponentManager) UnsafeCasts.unsafeCast(this)).generatedComponent())
        .injectCardsActivity(UnsafeCasts.unsafeCast(this));
  }
}
