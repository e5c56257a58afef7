/*
 * Renders the "profileView" destination by calling ProfileView with the current user-name text and
 * six callback objects, all built fresh on each composition. Only NavigateToDeleteViewAction uses
 * the nav controller. The other callbacks call into the activity, either directly or through its
 * static accessors.
 */
package uk.gov.valbelix.tflgo.user.view;

import androidx.compose.animation.AnimatedVisibilityScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;
import androidx.navigation.NavBackStackEntry;
import androidx.navigation.NavHostController;

import kotlin.Unit;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class ProfileViewContent extends Lambda implements Function4 {
    final ProfileActivity $activity;
    final NavHostController $navController;
    final MutableState<String> $queryState;

    ProfileViewContent(MutableState<String> queryState, ProfileActivity profileActivity, NavHostController navController) {
        super(4);
        this.$queryState = queryState;
        this.$activity = profileActivity;
        this.$navController = navController;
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
        // stay paired.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-722408684, i, -1, "uk.gov.valbelix.tflgo.user.view.ProfileActivity.SetupView.<anonymous>.<anonymous> (ProfileActivity.kt:123)");
        }
        // getQuery reads the MutableState during composition, so this destination recomposes when
        // SetupView writes a new user name. The order of the callback arguments matters, because
        // they are positional.
        ProfileViewKt.ProfileView(ProfileActivity.access$getQuery(this.$queryState), new IsDeleteEnabledProvider(this.$activity), new LaunchIntentAction(this.$activity), new NavigateToDeleteViewAction(this.$navController), new RequestDeletionAction(this.$activity), new NavigateBackAction(this.$activity), new FinishAppAction(this.$activity), composer, 0);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }
}
