/*
 * Injects the activity through CardNameInjector, which inject() obtains from the activity's
 * component; the constructor registers a context-available listener that calls inject() during
 * onCreate.
 */
package uk.gov.valbelix.tflgo.payments.cards.nameupdate.ui;

import android.content.Context;

import app.ui.BaseActivity;

import belvatra.CardNameInjector;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class UpdateCardNameActivityBase extends BaseActivity {
  private boolean injected = false;

  UpdateCardNameActivityBase() {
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

  @Override
  protected void inject() {
    // The guard keeps injection to one run per instance, even if inject() is also called from
    // BaseActivity or elsewhere.
    if (injected) {
      return;
    }
    injected = true;
    ((CardNameInjector) ((GeneratedComponentManager) UnsafeCasts.unsafeCast(this)).generatedComponent())
        .injectUpdateCardNameActivity(UnsafeCasts.unsafeCast(this));
  }
}
