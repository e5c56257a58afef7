/*
 * Callback that pushes the "deleteView" route onto the nav controller captured from SetupView. The
 * route string must match the one registered in ProfileNavGraphBuilder, or navigate throws because
 * no destination is found.
 */
package uk.gov.valbelix.tflgo.user.view;

import androidx.navigation.NavController;
import androidx.navigation.NavHostController;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class NavigateToDeleteViewAction extends Lambda implements Function0<Unit> {
    final NavHostController $navController;

    NavigateToDeleteViewAction(NavHostController navController) {
        super(0);
        this.$navController = navController;
    }

    @Override
    public Unit invoke() {
        navigateToDeleteView();
        return Unit.INSTANCE;
    }

    public final void navigateToDeleteView() {
        NavController.navigate$default(this.$navController, "deleteView", null, null, 6, null);
    }
}
