package uk.gov.valbelix.tflgo.payments.about;

import android.content.Context;

import ui.about.AboutActivityInjector;

import app.ui2.BaseActivity;

import d.b_2;

import j4.c_2;
import j4.e_2;

/**
 * Subclasses are injected once, when the activity's context becomes available, not during
 * construction.
 */
public abstract class AboutActivityBase extends BaseActivity {
  private boolean injected = false;

  AboutActivityBase() {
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
    // Only the first call injects; later calls return early.
    if (injected) {
      return;
    }
    injected = true;
    ((AboutActivityInjector) ((c_2) e_2.a(this)).c())
        .injectAboutActivity(e_2.a(this));
  }
}
