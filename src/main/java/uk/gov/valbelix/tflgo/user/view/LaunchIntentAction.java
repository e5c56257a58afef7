/*
 * Callback from the profile screen that starts an activity through ActivityLauncher. It passes the
 * activity's registered result launcher, so the outcome is delivered to the result callback that
 * ProfileActivity registered at construction.
 */
package uk.gov.valbelix.tflgo.user.view;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import launcher.ActivityLauncher;

final class LaunchIntentAction extends Lambda implements Function0<Unit> {
    final ProfileActivity $activity;

    LaunchIntentAction(ProfileActivity profileActivity) {
        super(0);
        this.$activity = profileActivity;
    }

    @Override
    public Unit invoke() {
        launchIntent();
        return Unit.INSTANCE;
    }

    public final void launchIntent() {
        ActivityLauncher.INSTANCE.launch(this.$activity, ProfileActivity.getResultLauncher(this.$activity));
    }
}
