/*
 * Callback from the delete screen that opens the delete-confirmation dialog. It uses a static
 * accessor because showDeleteConfirmDialog is private. Confirming that dialog calls
 * onDeleteClicked on the view model.
 */
package uk.gov.valbelix.tflgo.user.view;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ShowDeleteDialogAction extends Lambda implements Function0<Unit> {
    final ProfileActivity $activity;

    ShowDeleteDialogAction(ProfileActivity profileActivity) {
        super(0);
        this.$activity = profileActivity;
    }

    @Override
    public Unit invoke() {
        showDeleteDialog();
        return Unit.INSTANCE;
    }

    public final void showDeleteDialog() {
        ProfileActivity.access$showDeleteConfirmDialog(this.$activity);
    }
}
