/*
 * Compose content placed inside the root wrapper set up in ProfileActivity.onCreate. It forwards
 * to SetupView through the static accessor and adds trace brackets while a trace is recording.
 */
package uk.gov.valbelix.tflgo.user.view;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

final class ProfileActivityContent extends Lambda implements Function2 {
    final ProfileActivity $activity;

    ProfileActivityContent(ProfileActivity profileActivity) {
        super(2);
        this.$activity = profileActivity;
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        invoke((Composer) obj, ((Number) obj2).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int i) {
        // Skips SetupView when the flags report no change and the composer allows skipping. A
        // skipped call leaves the last result in place.
        if ((i & 11) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1011700637, i, -1, "uk.gov.valbelix.tflgo.user.view.ProfileActivity.onCreate.<anonymous>.<anonymous> (ProfileActivity.kt:48)");
        }
        // SetupView receives a fixed flags value rather than this call's i.
        ProfileActivity.access$SetupView(this.$activity, composer, 8);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }
}
