/*
 * Builds the profile nav graph for NavHost with two destinations, "profileView" and "deleteView".
 * Each destination gets four transition lambdas and a composable content lambda. The three
 * captured values are passed unchanged to the destination contents, so both screens act on the
 * same activity. The profile screen also shares the nav controller and the user-name state created
 * in SetupView.
 */
package uk.gov.valbelix.tflgo.user.view;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.navigation.NavGraphBuilder;
import androidx.navigation.NavHostController;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import androidx.navigation.compose.NavGraphBuilderKt;

final class ProfileNavGraphBuilder extends Lambda implements Function1<NavGraphBuilder, Unit> {
    final ProfileActivity $activity;
    final NavHostController $navController;
    final MutableState<String> $queryState;

    ProfileNavGraphBuilder(MutableState<String> queryState, ProfileActivity profileActivity, NavHostController navController) {
        super(1);
        this.$queryState = queryState;
        this.$activity = profileActivity;
        this.$navController = navController;
    }

    @Override
    public Unit invoke(NavGraphBuilder graphBuilder) {
        buildGraph(graphBuilder);
        return Unit.INSTANCE;
    }

    public final void buildGraph(NavGraphBuilder AnimatedNavHost) {
        Intrinsics.checkNotNullParameter(AnimatedNavHost, "$this$AnimatedNavHost");
        // These route strings must match the ones tested in the transition classes and the one
        // used by NavigateToDeleteViewAction. If they differ, the transitions only return null.
        NavGraphBuilderKt.composable$default(AnimatedNavHost, "profileView", null, null, ProfileViewEnterTransition.INSTANCE, ProfileViewExitTransition.INSTANCE, ProfileViewPopEnterTransition.INSTANCE, ProfileViewPopExitTransition.INSTANCE, ComposableLambdaKt.composableLambdaInstance(-722408684, true, new ProfileViewContent(this.$queryState, this.$activity, this.$navController)), 6, null);
        // The delete screen needs only the activity, because its callbacks call activity methods
        // rather than the nav controller.
        NavGraphBuilderKt.composable$default(AnimatedNavHost, "deleteView", null, null, DeleteViewEnterTransition.INSTANCE, DeleteViewExitTransition.INSTANCE, DeleteViewPopEnterTransition.INSTANCE, DeleteViewPopExitTransition.INSTANCE, ComposableLambdaKt.composableLambdaInstance(-1423974325, true, new DeleteViewContent(this.$activity)), 6, null);
    }
}
