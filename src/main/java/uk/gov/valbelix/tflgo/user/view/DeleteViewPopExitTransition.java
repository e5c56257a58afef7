/*
 * Chooses the exit animation for "deleteView" when it is popped off the back stack. If the
 * destination it returns to is "profileView", the content slides out to the left; otherwise the
 * result is null.
 */
package uk.gov.valbelix.tflgo.user.view;

import androidx.compose.animation.AnimatedContentScope;
import androidx.compose.animation.EnterExitTransitionKt;
import androidx.compose.animation.ExitTransition;
import androidx.navigation.NavBackStackEntry;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class DeleteViewPopExitTransition extends Lambda implements Function1<AnimatedContentScope<NavBackStackEntry>, ExitTransition> {
    public static final DeleteViewPopExitTransition INSTANCE = new DeleteViewPopExitTransition();

    DeleteViewPopExitTransition() {
        super(1);
    }

    @Override
    public final ExitTransition invoke(AnimatedContentScope<NavBackStackEntry> composable) {
        Intrinsics.checkNotNullParameter(composable, "$this$composable");
        // NegateIntFunction gives a target offset of minus the full width. For 1080 pixels the
        // content ends at x = -1080.
        return Intrinsics.areEqual(composable.getTargetState().getDestination().getRoute(), "profileView") ? EnterExitTransitionKt.slideOutHorizontally$default(null, NegateIntFunction.INSTANCE, 1, null) : null;
    }
}
