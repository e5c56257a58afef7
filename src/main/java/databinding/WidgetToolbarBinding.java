/*
 * Gives typed access to the toolbar layout: a back button and a right button of type
 * TFLTopAppBarButtonView around a title text. bind finds the three by ID in order and builds the
 * binding only when all exist. There is no inflate, so the view must come from a layout that is
 * already inflated.
 */
package databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uk.gov.valbelix.tflgo.R;
import uk.gov.valbelix.tflgo.view.main_app.TFLTopAppBarButtonView;

/**
 * Binds widget_toolbar, the toolbar that ActivityWidgetConfigureBinding includes.
 */
public final class WidgetToolbarBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TFLTopAppBarButtonView backButton;

    @NonNull
    public final TextView toolbarTitle;

    /**
     * Shares R.id.rightButton with MainScreenBinding, where that ID is a Button. Lookups are
     * limited to each binding's own root, so the two only meet if one layout contains the other.
     */
    @NonNull
    public final TFLTopAppBarButtonView rightButton;

    private WidgetToolbarBinding(@NonNull ConstraintLayout rootView,
            @NonNull TFLTopAppBarButtonView backButton, @NonNull TextView toolbarTitle,
            @NonNull TFLTopAppBarButtonView rightButton) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.toolbarTitle = toolbarTitle;
        this.rightButton = rightButton;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WidgetToolbarBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup stores its ID before searching, so after a break the message names the first
        // view that was not found.
        missingId: {
            id = R.id.backButton;
            TFLTopAppBarButtonView backButton = ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) {
                break missingId;
            }

            id = R.id.toolbarTitle;
            TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
            if (toolbarTitle == null) {
                break missingId;
            }

            id = R.id.rightButton;
            // The generic result is cast unchecked: a view with this ID that is not a
            // TFLTopAppBarButtonView throws ClassCastException at this line instead of the
            // NullPointerException below.
            TFLTopAppBarButtonView rightButton = ViewBindings.findChildViewById(rootView, id);
            if (rightButton == null) {
                break missingId;
            }

            return new WidgetToolbarBinding((ConstraintLayout) rootView, backButton, toolbarTitle,
                    rightButton);
        }
        // For example, if toolbarTitle is missing, backButton is found first, id is left as
        // R.id.toolbarTitle, and rightButton is never searched.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
