/*
 * Chooses the enter animation for "profileView": when the screen being left is "deleteView", the
 * content slides in horizontally. Any other origin, including the first display, gets null.
 */
package uk.gov.valbelix.tflgo.user.view;

import androidx.compose.animation.AnimatedContentScope;
import androidx.compose.animation.EnterExitTransitionKt;
import androidx.compose.animation.EnterTransition;
import androidx.navigation.NavBackStackEntry;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class ProfileViewEnterTransition extends Lambda implements Function1<AnimatedContentScope<NavBackStackEntry>, EnterTransition> {
    public static final ProfileViewEnterTransition INSTANCE = new ProfileViewEnterTransition();

    ProfileViewEnterTransition() {
        super(1);
    }

    @Override
    public final EnterTransition invoke(AnimatedContentScope<NavBackStackEntry> composable) {
        Intrinsics.checkNotNullParameter(composable, "$this$composable");
        // IdentityIntFunction keeps the full width as the start offset. For 1080 pixels the
        // content moves from x = 1080 to 0.
        return Intrinsics.areEqual(composable.getInitialState().getDestination().getRoute(), "deleteView") ? EnterExitTransitionKt.slideInHorizontally$default(null, IdentityIntFunction.INSTANCE, 1, null) : null;
    }
}
