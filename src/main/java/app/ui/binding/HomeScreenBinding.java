/*
 * Holds typed references to the views of the layout behind LayoutIds.homeScreen, so callers avoid
 * repeated lookups. inflate builds that layout and hands it to bind. bind finds each child by
 * resource id, wraps the sectionLayout include in a FlowHeaderBinding, and throws a
 * NullPointerException naming the first absent required view. The ConstraintLayout root is exposed
 * both through getRoot and as contentLayout. logoImage is the one looked-up view allowed to be
 * absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ResourceIds;
import uk.gov.valbelix.tflgo.view.main_app.TFLTopAppBarButtonView;

public final class HomeScreenBinding implements ViewBinding {
    @NonNull
    public final TFLTopAppBarButtonView appBarButton;

    /**
     * Same ConstraintLayout as contentLayout, since bind passes the root view for both; getRoot
     * returns it.
     */
    @NonNull
    private final ConstraintLayout rootLayout;

    /**
     * Null when the bound layout has no logoImage view, so callers must check before using it.
     */
    @Nullable
    public final ImageView logoImage;

    @NonNull
    public final FragmentContainerView fragmentHost;

    @NonNull
    public final LinearLayout infoRow;

    @NonNull
    public final TextView statusText;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final TextView bodyText;

    @NonNull
    public final FlowHeaderBinding sectionLayout;

    @NonNull
    public final MotionLayout motionLayout;

    /**
     * Private, so bind is the only factory and every required lookup has succeeded before an
     * instance exists.
     */
    private HomeScreenBinding(@NonNull ConstraintLayout rootLayout,
            @NonNull TFLTopAppBarButtonView appBarButton, @Nullable ImageView logoImage,
            @NonNull FragmentContainerView fragmentHost, @NonNull LinearLayout infoRow,
            @NonNull TextView statusText, @NonNull ConstraintLayout contentLayout,
            @NonNull TextView bodyText, @NonNull FlowHeaderBinding sectionLayout,
            @NonNull MotionLayout motionLayout) {
        this.rootLayout = rootLayout;
        this.appBarButton = appBarButton;
        this.logoImage = logoImage;
        this.fragmentHost = fragmentHost;
        this.infoRow = infoRow;
        this.statusText = statusText;
        this.contentLayout = contentLayout;
        this.bodyText = bodyText;
        this.sectionLayout = sectionLayout;
        this.motionLayout = motionLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static HomeScreenBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with the parent but attachToParent false lets the parent supply layout params
        // while returning the layout's own root, which bind needs; attaching is then done by
        // addView. A true attachToParent requires a non-null parent.
        View view = inflater.inflate(LayoutIds.homeScreen, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static HomeScreenBinding bind(@NonNull View rootView) {
        int id;
        // Each required lookup stores its id before searching. A null result breaks out of this
        // block with id still naming that view, so the code after it can report which one is
        // absent. The lookup order decides which view is reported when several are missing.
        missingId: {
            id = ResourceIds.appBarButton;
            TFLTopAppBarButtonView appBarButton = ViewBindings.findChildViewById(rootView, id);
            if (appBarButton == null) {
                break missingId;
            }

            // Optional view: not every layout variant contains it, so it may be null.
            ImageView logoImage = ViewBindings.findChildViewById(rootView, ResourceIds.logoImage);

            id = ResourceIds.fragmentHost;
            FragmentContainerView fragmentHost = ViewBindings.findChildViewById(rootView, id);
            if (fragmentHost == null) {
                break missingId;
            }

            id = ResourceIds.infoRow;
            LinearLayout infoRow = ViewBindings.findChildViewById(rootView, id);
            if (infoRow == null) {
                break missingId;
            }

            id = ResourceIds.statusText;
            TextView statusText = ViewBindings.findChildViewById(rootView, id);
            if (statusText == null) {
                break missingId;
            }

            // The root itself doubles as contentLayout. A root that is not a ConstraintLayout
            // fails here with ClassCastException, after the first four required lookups have
            // passed.
            ConstraintLayout contentLayout = (ConstraintLayout) rootView;
            id = ResourceIds.bodyText;
            TextView bodyText = ViewBindings.findChildViewById(rootView, id);
            if (bodyText == null) {
                break missingId;
            }

            id = ResourceIds.sectionLayout;
            View sectionLayoutView = ViewBindings.findChildViewById(rootView, id);
            if (sectionLayoutView == null) {
                break missingId;
            }
            // The included header is wrapped in its own FlowHeaderBinding; any exception from that
            // bind is not caught here.
            FlowHeaderBinding sectionLayout = FlowHeaderBinding.bind(sectionLayoutView);

            id = ResourceIds.motionLayout;
            MotionLayout motionLayout = ViewBindings.findChildViewById(rootView, id);
            if (motionLayout == null) {
                break missingId;
            }

            return new HomeScreenBinding((ConstraintLayout) rootView, appBarButton, logoImage, fragmentHost, infoRow, statusText, contentLayout, bodyText, sectionLayout, motionLayout);
        }
        // getResourceName turns the failed id into its package:type/entry name; for example, a
        // missing fragmentHost yields a message ending in that id's name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
