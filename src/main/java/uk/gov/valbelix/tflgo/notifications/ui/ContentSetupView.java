/*
 * Renders the notifications setup view as a composable lambda: for each call from Compose it
 * forwards to NotificationsActivity.renderSetupView for the stored activity. NotificationsActivity
 * wraps it in a composable lambda inside its AppTheme content.
 */
package uk.gov.valbelix.tflgo.notifications.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

final class ContentSetupView extends Lambda implements Function2 {
    final NotificationsActivity activity;

    ContentSetupView(NotificationsActivity activity) {
        super(2);
        this.activity = activity;
    }

    @Override
    public Object invoke(Object arg1, Object arg2) {
        // Compose calls this through the Function2 interface. The boxed change flags are unboxed
        // before render runs.
        render((Composer) arg1, ((Number) arg2).intValue());
        return Unit.INSTANCE;
    }

    public final void render(Composer composer, int changed) {
        // The mask 11 keeps bits 0, 1 and 3. When the result is 2 and the composer allows
        // skipping, the group is skipped and the setup view is not redrawn.
        if ((changed & 11) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1922714055, changed, -1,
                    "uk.gov.valbelix.tflgo.notifications.ui.NotificationsActivity.onCreate.<anonymous>.<anonymous> (NotificationsActivity.kt:50)");
            }
            // Passes a fixed value of 8 as the flags and does not forward changed.
            NotificationsActivity.renderSetupView(activity, composer, 8);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
    }
}
