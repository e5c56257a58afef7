/*
 * Holds typed references to the views of one coordinator-rooted screen layout: header and footer
 * text, a Compose host, an action row, a list and two included sub-layouts. The inflate methods
 * create the layout and pass its root to bind, which finds every required child once and hands
 * them all to the private constructor. Callers then read the public final fields instead of
 * searching the view tree again. The two included layouts are wrapped in their own binding
 * objects, so their inner views are reached through those.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ResIdsOne;
import app.res.ResourceIds;

/**
 * The constructor is private, so instances come only from bind or inflate, and every view field is
 * checked non-null before construction.
 */
public final class ComposeListBinding implements ViewBinding {
    private final CoordinatorLayout root;

    public final AppCompatTextView headerText;

    public final ConstraintLayout bodyLayout;

    /**
     * Field and parameter names differ here: busLoadingView takes the composeView argument,
     * disruptionTitle takes labelText and liveButton takes sideHeader.
     */
    public final ComposeView busLoadingView;

    public final LinearLayout actionRow;

    public final AppCompatTextView footerText;

    public final TextView disruptionTitle;

    public final RecyclerView listView;

    public final FlowHeaderBinding liveButton;

    public final MainAppBarBinding sideFooter;

    private ComposeListBinding(CoordinatorLayout root, AppCompatTextView headerText, ConstraintLayout
            bodyLayout, ComposeView composeView, LinearLayout actionRow, AppCompatTextView
            footerText, TextView labelText, RecyclerView listView, FlowHeaderBinding sideHeader,
            MainAppBarBinding sideFooter) {
        this.root = root;
        this.headerText = headerText;
        this.bodyLayout = bodyLayout;
        this.busLoadingView = composeView;
        this.actionRow = actionRow;
        this.footerText = footerText;
        this.disruptionTitle = labelText;
        this.listView = listView;
        this.liveButton = sideHeader;
        this.sideFooter = sideFooter;
    }

    @Override
    public CoordinatorLayout getRoot() {
        return root;
    }

    /**
     * A success returns from inside the labelled block, so the code after it runs only after a
     * break, with id still holding the id that failed. Example: if the footer text is absent, id
     * is composeFooterText at the break, the message names that resource, and the later children
     * are never searched.
     */
    public static ComposeListBinding bind(View rootView) {
        // Each required child is looked up in turn; the first missing one is reported by its resource name.
        int id;
        missingId: {
            id = ResourceIds.composeHeaderText;
            AppCompatTextView headerText = ViewBindings.findChildViewById(rootView, id);
            if (headerText == null) {
                break missingId;
            }

            id = ResourceIds.composeBodyLayout;
            ConstraintLayout bodyLayout = ViewBindings.findChildViewById(rootView, id);
            if (bodyLayout == null) {
                break missingId;
            }

            id = ResourceIds.composeView;
            ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
            if (composeView == null) {
                break missingId;
            }

            id = ResourceIds.composeActionRow;
            LinearLayout actionRow = ViewBindings.findChildViewById(rootView, id);
            if (actionRow == null) {
                break missingId;
            }

            id = ResourceIds.composeFooterText;
            AppCompatTextView footerText = ViewBindings.findChildViewById(rootView, id);
            if (footerText == null) {
                break missingId;
            }

            id = ResourceIds.composeLabelText;
            TextView labelText = ViewBindings.findChildViewById(rootView, id);
            if (labelText == null) {
                break missingId;
            }

            id = ResourceIds.composeListView;
            RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
            if (listView == null) {
                break missingId;
            }

            id = ResourceIds.composeSideHeader;
            // The included layout is found as a plain View and passed to its own binding class,
            // which finds that layout's children.
            View sideHeader = ViewBindings.findChildViewById(rootView, id);
            if (sideHeader == null) {
                break missingId;
            }
            FlowHeaderBinding binding_sideHeader = FlowHeaderBinding.bind(sideHeader);

            id = ResourceIds.composeSideFooter;
            View sideFooter = ViewBindings.findChildViewById(rootView, id);
            if (sideFooter == null) {
                break missingId;
            }
            MainAppBarBinding binding_sideFooter = MainAppBarBinding.bind(sideFooter);

            // A root that is not a CoordinatorLayout fails here with ClassCastException rather
            // than the missing-view message.
            return new ComposeListBinding((CoordinatorLayout) rootView, headerText, bodyLayout,
                    composeView, actionRow, footerText, labelText, listView, binding_sideHeader,
                    binding_sideFooter);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static ComposeListBinding inflate(LayoutInflater inflater) {
        // With no parent, the root gets no layout params from a container and is not attached
        // anywhere.
        return inflate(inflater, null, false);
    }

    public static ComposeListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean
            attachToParent) {
        // Inflating with attachToRoot false returns the layout's own root, which bind needs; the
        // parent still supplies suitable layout params. Attaching is done separately, so
        // attachToParent true requires a non-null parent.
        View root = inflater.inflate(ResIdsOne.composeList, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
