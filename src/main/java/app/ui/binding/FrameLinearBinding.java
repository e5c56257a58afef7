/*
 * Binds a ConstraintLayout root that holds a frame, a divider, three text views and a row of
 * actions. bind searches under the root for six child views in a fixed order. Only when every one
 * is found does it cast the root and hand all of them to the private constructor. The first lookup
 * that returns null ends the search and leads to the single throw. getRoot returns the root, which
 * has no other field.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ResourceIds;

public final class FrameLinearBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final LinearLayout actionsLayout;

    @NonNull
    public final View divider;

    @NonNull
    public final TextView detailText;

    @NonNull
    public final FrameLayout frameLayout;

    @NonNull
    public final TextView footerText;

    @NonNull
    public final TextView titleText;

    /**
     * Parameter order here differs from the field declaration order, and bind passes frame,
     * divider, title, actions, detail, footer to match it. Three of the parameters are TextView,
     * so swapping any two of them would still compile while wiring the wrong text into titleText,
     * detailText or footerText.
     */
    private FrameLinearBinding(@NonNull final ConstraintLayout rootLayout,
        @NonNull final FrameLayout frameLayout, @NonNull final View divider,
        @NonNull final TextView titleText, @NonNull final LinearLayout actionsLayout,
        @NonNull final TextView detailText, @NonNull final TextView footerText) {
        this.rootLayout = rootLayout;
        this.frameLayout = frameLayout;
        this.divider = divider;
        this.titleText = titleText;
        this.actionsLayout = actionsLayout;
        this.detailText = detailText;
        this.footerText = footerText;
    }

    @NonNull
    public static FrameLinearBinding bind(@NonNull View view) {
        // The nested checks mean each view is looked up only after all earlier ones were found,
        // and id always holds the ID of the latest lookup; if the divider is found but the title
        // is missing, the message names frameLinearTitle.
        int id = ResourceIds.frameLinearFrame;
        FrameLayout frameLayout_ = ViewBindings.findChildViewById(view, id);
        if (frameLayout_ != null) {
            id = ResourceIds.frameLinearDivider;
            View divider_ = ViewBindings.findChildViewById(view, id);
            if (divider_ != null) {
                id = ResourceIds.frameLinearTitle;
                TextView titleText_ = ViewBindings.findChildViewById(view, id);
                if (titleText_ != null) {
                    id = ResourceIds.frameLinearActions;
                    LinearLayout actionsLayout_ = ViewBindings.findChildViewById(view, id);
                    if (actionsLayout_ != null) {
                        id = ResourceIds.frameLinearDetail;
                        TextView detailText_ = ViewBindings.findChildViewById(view, id);
                        if (detailText_ != null) {
                            id = ResourceIds.frameLinearFooter;
                            TextView footerText_ = ViewBindings.findChildViewById(view, id);
                            if (footerText_ != null) {
                                return new FrameLinearBinding((ConstraintLayout) view, frameLayout_, divider_, titleText_, actionsLayout_, detailText_, footerText_);
                            }
                        }
                    }
                }
            }
        }
        // Reached from any of the six failed checks; getResourceName turns the numeric ID held in
        // id into its resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }
}
