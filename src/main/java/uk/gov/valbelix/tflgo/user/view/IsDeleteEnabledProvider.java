/*
 * Answers, each time it is called, whether the view model reports a signed-in user. ProfileView
 * receives it, so the value is read fresh on every call rather than captured once.
 */
package uk.gov.valbelix.tflgo.user.view;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class IsDeleteEnabledProvider extends Lambda<Boolean> implements Function0<Boolean> {
    final ProfileActivity $activity;

    IsDeleteEnabledProvider(ProfileActivity profileActivity) {
        super(0);
        this.$activity = profileActivity;
    }

    @Override
    public final Boolean invoke() {
        return ProfileActivity.access$getViewModel(this.$activity).isSignedIn();
    }
}
