/*
 * Chooses the exit animation for "deleteView": when the next destination is "profileView", the
 * content slides out to the left. Any other target gets null.
 */
package uk.gov.valbelix.tflgo.user.view;

import androidx.compose.animation.AnimatedContentScope;
import androidx.compose.animation.EnterExitTransitionKt;
import androidx.compose.animation.ExitTransition;
import androidx.navigation.NavBackStackEntry;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class DeleteViewExitTransition extends Lambda implements Function1<AnimatedContentScope<NavBackStackEntry>, ExitTransition> {
    public static final DeleteViewExitTransition INSTANCE = new DeleteViewExitTransition();

    DeleteViewExitTransition() {
        super(1);
    }

    @Override
    public final ExitTransition invoke(AnimatedContentScope<NavBackStackEntry> composable) {
        Intrinsics.checkNotNullParameter(composable, "$this$composable");
        // NegateIntFunction turns the full width into its negative. A 1080-pixel-wide screen
        // therefore slides from 0 to x = -1080, fully off the left edge.
        return Intrinsics.areEqual(composable.getTargetState().getDestination().getRoute(), "profileView") ? EnterExitTransitionKt.slideOutHorizontally$default(null, NegateIntFunction.INSTANCE, 1, null) : null;
    }
}
