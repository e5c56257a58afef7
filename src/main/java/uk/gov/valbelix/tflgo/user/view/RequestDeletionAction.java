/*
 * Callback from the profile screen that opens the activity's sign-out dialog. It goes through a
 * static accessor because promptRequestDeletion is private to ProfileActivity.
 */
package uk.gov.valbelix.tflgo.user.view;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class RequestDeletionAction extends Lambda implements Function0<Unit> {
    final ProfileActivity $activity;

    RequestDeletionAction(ProfileActivity profileActivity) {
        super(0);
        this.$activity = profileActivity;
    }

    @Override
    public Unit invoke() {
        requestDeletion();
        return Unit.INSTANCE;
    }

    public final void requestDeletion() {
        ProfileActivity.access$promptRequestDeletion(this.$activity);
    }
}
