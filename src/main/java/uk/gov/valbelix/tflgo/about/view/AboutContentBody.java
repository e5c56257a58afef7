/*
 * Content lambda that AboutActivity hands to AppTheme; on each call it either skips its group or
 * runs the held activity's setupView through callSetupView, with trace events around that call.
 */
package uk.gov.valbelix.tflgo.about.view;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

final class AboutContentBody extends Lambda implements Function2 {

  final AboutActivity activity;

  AboutContentBody(AboutActivity activity) {
    super(2);
    this.activity = activity;
  }

  @Override
  public Object invoke(Object p, Object p2) {
    invoke((Composer) p, ((Number) p2).intValue());
    return Unit.INSTANCE;
  }

  public final void invoke(Composer composer, int changed) {
    // Same skip test as the enclosing lambda: changed masked with 0xb must equal 2, and the
    // composer must be skipping.
    if ((changed & 0xb) == 2 && composer.getSkipping()) {
      composer.skipToGroupEnd();
      return;
    }
    if (ComposerKt.isTraceInProgress()) {
      ComposerKt.traceEventStart(988170035, changed, -1, "uk.gov.valbelix.tflgo.about.view.AboutActivity.onCreate.<anonymous>.<anonymous> (AboutActivity.kt:36)");
    }
    // Always passes changed as 8 rather than forwarding its own changed value.
    AboutActivity.callSetupView(activity, composer, 8);
    if (ComposerKt.isTraceInProgress()) {
      ComposerKt.traceEventEnd();
    }
  }
}
