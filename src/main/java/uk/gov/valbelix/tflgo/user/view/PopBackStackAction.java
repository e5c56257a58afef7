/*
 * Callback that pops the top entry from the captured nav controller. SetupView attaches it to the
 * button of the deletion-requested dialog.
 */
package uk.gov.valbelix.tflgo.user.view;

import androidx.navigation.NavHostController;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class PopBackStackAction extends Lambda implements Function0<Unit> {
    final NavHostController $navController;

    PopBackStackAction(NavHostController navController) {
        super(0);
        this.$navController = navController;
    }

    @Override
    public Unit invoke() {
        popBackStack();
        return Unit.INSTANCE;
    }

    public final void popBackStack() {
        // The returned Boolean, which is false when nothing could be popped, is not used.
        this.$navController.popBackStack();
    }
}
