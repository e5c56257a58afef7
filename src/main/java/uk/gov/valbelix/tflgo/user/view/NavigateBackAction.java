/*
 * Callback that performs the activity's back press. In ProfileActivity that call also applies the
 * back slide animations.
 */
package uk.gov.valbelix.tflgo.user.view;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class NavigateBackAction extends Lambda implements Function0<Unit> {
    final ProfileActivity $activity;

    NavigateBackAction(ProfileActivity profileActivity) {
        super(0);
        this.$activity = profileActivity;
    }

    @Override
    public Unit invoke() {
        goBack();
        return Unit.INSTANCE;
    }

    public final void goBack() {
        this.$activity.onBackPressed();
    }
}
