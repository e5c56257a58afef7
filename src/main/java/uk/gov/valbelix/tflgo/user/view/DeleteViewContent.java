/*
 * Renders the "deleteView" destination of the profile nav graph. Each composition builds fresh
 * callbacks bound to the activity and passes them to DeleteView. The callbacks open the
 * delete-confirmation dialog, perform the activity's back press, and finish the activity together
 * with the activities beneath it that share its affinity.
 */
package uk.gov.valbelix.tflgo.user.view;

import androidx.compose.animation.AnimatedVisibilityScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.navigation.NavBackStackEntry;

import kotlin.Unit;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class DeleteViewContent extends Lambda implements Function4 {
    final ProfileActivity $activity;

    DeleteViewContent(ProfileActivity profileActivity) {
        super(4);
        this.$activity = profileActivity;
    }

    @Override
    public Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {
        // Bridges the untyped four-argument call from navigation to the typed overload below. The
        // boxed last argument is unboxed to the composer's int flags.
        invoke((AnimatedVisibilityScope) obj, (NavBackStackEntry) obj2, (Composer) obj3, ((Number) obj4).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(AnimatedVisibilityScope composable, NavBackStackEntry it, Composer composer, int i) {
        Intrinsics.checkNotNullParameter(composable, "$this$composable");
        Intrinsics.checkNotNullParameter(it, "it");
        // Trace start and end are emitted only while a composition trace is recording. They must
        // stay paired around the content.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1423974325, i, -1, "uk.gov.valbelix.tflgo.user.view.ProfileActivity.SetupView.<anonymous>.<anonymous> (ProfileActivity.kt:169)");
        }
        // The three callbacks are positional: the confirm dialog, then back, then finish.
        DeleteViewKt.DeleteView(new ShowDeleteDialogAction(this.$activity), new NavigateBackAction(this.$activity), new FinishAppAction(this.$activity), composer, 0);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }
}
