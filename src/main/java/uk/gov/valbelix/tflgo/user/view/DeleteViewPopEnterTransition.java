/*
 * Chooses the enter animation for "deleteView" when it is shown by popping the back stack. If the
 * entry being left is "profileView", the content slides in from the right; otherwise the result is
 * null.
 */
package uk.gov.valbelix.tflgo.user.view;

import androidx.compose.animation.AnimatedContentScope;
import androidx.compose.animation.EnterExitTransitionKt;
import androidx.compose.animation.EnterTransition;
import androidx.navigation.NavBackStackEntry;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class DeleteViewPopEnterTransition extends Lambda implements Function1<AnimatedContentScope<NavBackStackEntry>, EnterTransition> {
    public static final DeleteViewPopEnterTransition INSTANCE = new DeleteViewPopEnterTransition();

    DeleteViewPopEnterTransition() {
        super(1);
    }

    @Override
    public final EnterTransition invoke(AnimatedContentScope<NavBackStackEntry> composable) {
        Intrinsics.checkNotNullParameter(composable, "$this$composable");
        // With a full width of 1080 pixels, IdentityIntFunction gives a starting offset of 1080.
        // The content moves from the right edge to 0.
        return Intrinsics.areEqual(composable.getInitialState().getDestination().getRoute(), "profileView") ? EnterExitTransitionKt.slideInHorizontally$default(null, IdentityIntFunction.INSTANCE, 1, null) : null;
    }
}
