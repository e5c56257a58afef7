/*
 * Binds a coordinator-rooted list screen: an icon, a list, a content layout, an included app bar,
 * a Flow helper and three text views. Either inflate method creates the flowList layout and passes
 * its root to bind, which resolves each child once and builds an immutable object whose public
 * fields stand for those views. The toolbar is exposed as a nested binding, so its own children
 * are reached through it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ResIdsOne;
import app.res.ResourceIds;

public final class FlowListBinding implements ViewBinding {
    private final CoordinatorLayout root;

    public final ImageView iconImage;

    public final RecyclerView itemList;

    public final ConstraintLayout contentLayout;

    public final MainAppBarBinding toolbar;

    public final Flow tagFlow;

    public final TextView emptyText;

    public final TextView errorText;

    public final TextView tvTitle;

    private FlowListBinding(CoordinatorLayout root, ImageView iconImage, RecyclerView itemList,
            ConstraintLayout contentLayout, MainAppBarBinding toolbar, Flow tagFlow, TextView
            emptyText, TextView errorText, TextView tvTitle) {
        this.root = root;
        this.iconImage = iconImage;
        this.itemList = itemList;
        this.contentLayout = contentLayout;
        this.toolbar = toolbar;
        this.tagFlow = tagFlow;
        this.emptyText = emptyText;
        this.errorText = errorText;
        this.tvTitle = tvTitle;
    }

    @Override
    public CoordinatorLayout getRoot() {
        return root;
    }

    /**
     * Lookups run in field order and stop at the first absent child. Example: with no error text
     * view, iconImage through emptyText are found, id becomes flowErrorText, the title is never
     * searched, and the thrown message names flowErrorText.
     */
    public static FlowListBinding bind(View rootView) {
        // Each required child is looked up in turn; the first missing one is reported by its resource name.
        int id;
        missingId: {
            id = ResourceIds.flowIconImage;
            ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
            if (iconImage == null) {
                break missingId;
            }

            id = ResourceIds.flowItemList;
            RecyclerView itemList = ViewBindings.findChildViewById(rootView, id);
            if (itemList == null) {
                break missingId;
            }

            id = ResourceIds.flowContentLayout;
            ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = ResourceIds.flowToolbar;
            // The app bar include is found as a plain View and wrapped by its own binding, which
            // resolves the bar's children.
            View toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            MainAppBarBinding binding_toolbar = MainAppBarBinding.bind(toolbar);

            id = ResourceIds.tagFlow;
            // Flow is a ConstraintLayout helper; it is looked up and reported like any other view.
            Flow tagFlow = ViewBindings.findChildViewById(rootView, id);
            if (tagFlow == null) {
                break missingId;
            }

            id = ResourceIds.flowEmptyText;
            TextView emptyText = ViewBindings.findChildViewById(rootView, id);
            if (emptyText == null) {
                break missingId;
            }

            id = ResourceIds.flowErrorText;
            TextView errorText = ViewBindings.findChildViewById(rootView, id);
            if (errorText == null) {
                break missingId;
            }

            // This id comes from the app's generated R class instead of ResourceIds; lookup and
            // failure reporting are unchanged.
            id = uk.gov.valbelix.tflgo.R.id.flowTitle;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the inflated root is not a CoordinatorLayout.
            return new FlowListBinding((CoordinatorLayout) rootView, iconImage, itemList,
                    contentLayout, binding_toolbar, tagFlow, emptyText, errorText, tvTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static FlowListBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FlowListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean
            attachToParent) {
        // The layout is never attached during inflation, so the returned root is the layout's own
        // view; addView attaches it afterwards only on request and needs a non-null parent.
        View root = inflater.inflate(ResIdsOne.flowList, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
