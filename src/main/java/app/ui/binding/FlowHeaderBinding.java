/*
 * Wraps an already inflated header view so its Flow helper, frame container and four header texts
 * can be reached as typed fields. The class has no inflate method, so a caller such as
 * MapHomeBinding hands it a view, and bind searches that view's children with
 * ViewBindings.findChildViewById. bind either fills every field with a non-null view or throws, so
 * holders of a FlowHeaderBinding never need null checks.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ResourceIds;

/**
 * View binding for a {@link ConstraintLayout} header arranged by a {@link Flow}.
 */
public final class FlowHeaderBinding implements ViewBinding {
    /**
     * getRoot returns this with its ConstraintLayout type, so callers need no cast.
     */
    @NonNull private final ConstraintLayout rootView;
    /**
     * Same instance as the root.
     */
    @NonNull public final ConstraintLayout contentLayout;
    @NonNull public final Flow flow;
    @NonNull public final FrameLayout frameLayout;
    /**
     * The four texts map in order to header_first_text, header_second_text, header_third_text and
     * header_fourth_text.
     */
    @NonNull public final TextView firstText;
    @NonNull public final TextView secondText;
    @NonNull public final TextView thirdText;
    @NonNull public final TextView fourthText;

    /**
     * Only bind calls this constructor, and only after every lookup has succeeded, so no argument
     * reaches it as null.
     */
    private FlowHeaderBinding(@NonNull ConstraintLayout rootView,
                              @NonNull ConstraintLayout contentLayout,
                              @NonNull Flow flow,
                              @NonNull FrameLayout frameLayout,
                              @NonNull TextView firstText,
                              @NonNull TextView secondText,
                              @NonNull TextView thirdText,
                              @NonNull TextView fourthText) {
        this.rootView = rootView;
        this.contentLayout = contentLayout;
        this.flow = flow;
        this.frameLayout = frameLayout;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.fourthText = fourthText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * The root cast runs first, so a view that is not a ConstraintLayout fails with
     * ClassCastException before any child check. Children are then checked in the order flow,
     * frame_layout, then the four header texts. Each missing one throws at once, naming its own
     * id. When MapHomeBinding binds status_section, these are the exceptions that reach its
     * caller.
     */
    @NonNull
    public static FlowHeaderBinding bind(@NonNull View view) {
        ConstraintLayout layout = (ConstraintLayout) view;

        // id is kept only for the flow check. The later checks pass their resource constant
        // straight to getResourceName, which gives the same message format.
        int id = ResourceIds.flow;
        Flow flow = ViewBindings.findChildViewById(view, id);
        if (flow == null) {
            // getResourceName turns the integer id into a readable name, in the form
            // <package>:id/flow, so the message names the view rather than a raw number.
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        FrameLayout fl = ViewBindings.findChildViewById(view, ResourceIds.frame_layout);
        if (fl == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(ResourceIds.frame_layout));
        }

        TextView tv1 = ViewBindings.findChildViewById(view, ResourceIds.header_first_text);
        if (tv1 == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(ResourceIds.header_first_text));
        }

        TextView tv2 = ViewBindings.findChildViewById(view, ResourceIds.header_second_text);
        if (tv2 == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(ResourceIds.header_second_text));
        }

        TextView tv3 = ViewBindings.findChildViewById(view, ResourceIds.header_third_text);
        if (tv3 == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(ResourceIds.header_third_text));
        }

        TextView tv4 = ViewBindings.findChildViewById(view, ResourceIds.header_fourth_text);
        if (tv4 == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(ResourceIds.header_fourth_text));
        }

        // layout fills both the root and contentLayout, so getRoot() and contentLayout return the
        // same object.
        return new FlowHeaderBinding(
                layout,
                layout,
                flow,
                fl,
                tv1,
                tv2,
                tv3,
                tv4
        );
    }
}
