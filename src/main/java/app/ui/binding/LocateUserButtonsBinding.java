/*
 * Binds a ConstraintLayout root that holds two LocateUserFloatingActionButton children. bind finds
 * the first button, then the second, and builds the binding only when both exist; otherwise it
 * throws, naming the view whose lookup failed. The root view serves both as getRoot's result and
 * as the public statusBarSpace field.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ResourceIds;
import uk.gov.valbelix.tflgo.view.ui.common.LocateUserFloatingActionButton;

public final class LocateUserButtonsBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final LocateUserFloatingActionButton firstButton;

    @NonNull
    public final ConstraintLayout statusBarSpace;

    @NonNull
    public final LocateUserFloatingActionButton secondButton;

    /**
     * The third parameter, named contentLayout, is stored in statusBarSpace; bind passes the root
     * view, cast to ConstraintLayout, for it.
     */
    private LocateUserButtonsBinding(@NonNull final ConstraintLayout rootLayout,
        @NonNull final LocateUserFloatingActionButton firstButton,
        @NonNull final ConstraintLayout contentLayout,
        @NonNull final LocateUserFloatingActionButton secondButton) {
        this.rootLayout = rootLayout;
        this.firstButton = firstButton;
        this.statusBarSpace = contentLayout;
        this.secondButton = secondButton;
    }

    @NonNull
    public static LocateUserButtonsBinding bind(@NonNull View view) {
        int id = ResourceIds.locateUserFirstButton;
        LocateUserFloatingActionButton firstButton_ = ViewBindings.findChildViewById(view, id);
        if (firstButton_ != null) {
            // This cast runs only after the first button is found, so when that button is missing
            // a root of any type reaches the missing-view exception rather than
            // ClassCastException.
            ConstraintLayout contentLayout_ = (ConstraintLayout) view;
            id = ResourceIds.locateUserSecondButton;
            LocateUserFloatingActionButton secondButton_ = ViewBindings.findChildViewById(view, id);
            if (secondButton_ != null) {
                return new LocateUserButtonsBinding((ConstraintLayout) view, firstButton_, contentLayout_, secondButton_);
            }
        }
        // id is reassigned before each search, so a present first button and absent second button
        // give a message naming locateUserSecondButton.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }
}
