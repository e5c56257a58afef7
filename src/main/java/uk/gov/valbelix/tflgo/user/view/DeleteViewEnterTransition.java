/*
 * Chooses the enter animation for "deleteView": when the screen being left is "profileView", the
 * new content slides in horizontally. Any other origin gets null.
 */
package uk.gov.valbelix.tflgo.user.view;

import androidx.compose.animation.AnimatedContentScope;
import androidx.compose.animation.EnterExitTransitionKt;
import androidx.compose.animation.EnterTransition;
import androidx.navigation.NavBackStackEntry;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class DeleteViewEnterTransition extends Lambda implements Function1<AnimatedContentScope<NavBackStackEntry>, EnterTransition> {
    public static final DeleteViewEnterTransition INSTANCE = new DeleteViewEnterTransition();

    DeleteViewEnterTransition() {
        super(1);
    }

    @Override
    public final EnterTransition invoke(AnimatedContentScope<NavBackStackEntry> composable) {
        Intrinsics.checkNotNullParameter(composable, "$this$composable");
        // IdentityIntFunction maps the full width to itself. For a 1080-pixel-wide container the
        // content starts at x = 1080, just off the right edge, and slides to 0.
        return Intrinsics.areEqual(composable.getInitialState().getDestination().getRoute(), "profileView") ? EnterExitTransitionKt.slideInHorizontally$default(null, IdentityIntFunction.INSTANCE, 1, null) : null;
    }
}
