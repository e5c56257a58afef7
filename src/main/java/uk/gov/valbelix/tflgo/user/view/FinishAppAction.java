/*
 * Callback that finishes the profile activity together with the activities beneath it in the task
 * that share its affinity. Both the profile and delete screens receive one.
 */
package uk.gov.valbelix.tflgo.user.view;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class FinishAppAction extends Lambda implements Function0<Unit> {
    final ProfileActivity $activity;

    FinishAppAction(ProfileActivity profileActivity) {
        super(0);
        this.$activity = profileActivity;
    }

    @Override
    public Unit invoke() {
        finishApp();
        return Unit.INSTANCE;
    }

    public final void finishApp() {
        this.$activity.finishAffinity();
    }
}
