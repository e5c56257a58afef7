/*
 * Gives typed access to a list layout's title, icon, two dividers, list, subtitle and guideline,
 * so callers need no ID lookups of their own. inflate builds the view from LayoutIds.listGuide,
 * attaches it to parent if asked, and hands it to bind. bind finds each child under the root by ID
 * and only then calls the private constructor, so a binding exists only when every lookup has
 * succeeded. All fields are final, and four of them are second names for views already held by
 * other fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ResourceIds;

/**
 * Same seven required views and IDs as RecyclerGuideBinding. Only the inflated layout differs.
 * Either layout losing one of these IDs makes its bind throw.
 */
public final class ListGuideBinding implements ViewBinding {
    /**
     * This is the view that bind received, cast to ConstraintLayout; callers reach it only through
     * getRoot.
     */
    private final ConstraintLayout root;
    public final TextView titleText;
    public final ImageView iconImage;
    public final View topDivider;
    public final View bottomDivider;
    public final RecyclerView itemList;
    public final TextView subtitleText;
    public final Guideline guideline;
    /*
     * The names the service diagram's stop rows use; each is the view bound above.
     */
    public final ImageView stopIcon;
    public final TextView jalteVio;
    public final RecyclerView stopModes;
    public final View stopInsideLine;

    /**
     * Private, so bind is the only way to build one, and from there every argument is non-null.
     */
    private ListGuideBinding(ConstraintLayout root, TextView titleText, ImageView iconImage, View topDivider, View bottomDivider, RecyclerView itemList, TextView subtitleText, Guideline guideline) {
        this.root = root;
        this.titleText = titleText;
        this.iconImage = iconImage;
        this.topDivider = topDivider;
        this.bottomDivider = bottomDivider;
        this.itemList = itemList;
        this.subtitleText = subtitleText;
        this.guideline = guideline;
        // The pairings are stopIcon to iconImage, jalteVio to titleText, stopModes to itemList and
        // stopInsideLine to topDivider. bottomDivider, subtitleText and guideline have no second
        // name.
        this.stopIcon = iconImage;
        this.jalteVio = titleText;
        this.stopModes = itemList;
        this.stopInsideLine = topDivider;
    }

    /**
     * Checks run title, icon, top divider, bottom divider, list, subtitle, guideline. The first
     * missing view ends the call with a NullPointerException naming its resource. The dividers
     * accept any View type. The rest, and the ConstraintLayout root, throw ClassCastException on a
     * type mismatch.
     */
    public static ListGuideBinding bind(View rootView) {
        // Each lookup is nested inside the success branch of the one before it. The throw for a
        // missing ID therefore sits just after its own if block, so the throws run in reverse
        // order of the lookups.
        int listTitleId = ResourceIds.listTitle;
        TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, listTitleId);
        if (titleText != null) {
            int listIconId = ResourceIds.listIcon;
            ImageView iconImage = (ImageView) ViewBindings.findChildViewById(rootView, listIconId);
            if (iconImage != null) {
                int listTopDividerId = ResourceIds.listTopDivider;
                View topDivider = ViewBindings.findChildViewById(rootView, listTopDividerId);
                if (topDivider != null) {
                    int listBottomDividerId = ResourceIds.listBottomDivider;
                    View bottomDivider = ViewBindings.findChildViewById(rootView, listBottomDividerId);
                    if (bottomDivider != null) {
                        int listItemsId = ResourceIds.listItems;
                        RecyclerView itemList = (RecyclerView) ViewBindings.findChildViewById(rootView, listItemsId);
                        if (itemList != null) {
                            int listSubtitleId = ResourceIds.listSubtitle;
                            TextView subtitleText = (TextView) ViewBindings.findChildViewById(rootView, listSubtitleId);
                            if (subtitleText != null) {
                                int listGuidelineId = ResourceIds.listGuideline;
                                Guideline guideline = (Guideline) ViewBindings.findChildViewById(rootView, listGuidelineId);
                                if (guideline != null) {
                                    // The root cast comes last, after all seven children were
                                    // found.
                                    return new ListGuideBinding((ConstraintLayout) rootView, titleText, iconImage, topDivider, bottomDivider, itemList, subtitleText, guideline);
                                }
                                // getResourceName gives the full package:type/entry name, so the
                                // message reads "Missing required view with ID: " followed by
                                // something like pkg:id/entry.
                                String missingId = rootView.getResources().getResourceName(listGuidelineId);
                                throw new NullPointerException("Missing required view with ID: ".concat(missingId));
                            }
                            String missingId = rootView.getResources().getResourceName(listSubtitleId);
                            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
                        }
                        String missingId = rootView.getResources().getResourceName(listItemsId);
                        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
                    }
                    String missingId = rootView.getResources().getResourceName(listBottomDividerId);
                    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
                }
                String missingId = rootView.getResources().getResourceName(listTopDividerId);
                throw new NullPointerException("Missing required view with ID: ".concat(missingId));
            }
            String missingId = rootView.getResources().getResourceName(listIconId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // Reached only when the title is missing. None of the six later IDs is looked up, so a
        // layout missing several views reports just this one.
        String missingId = rootView.getResources().getResourceName(listTitleId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * parent supplies layout params only. The view is attached by addView when attachToParent is
     * true, and parent must then be non-null.
     */
    public static ListGuideBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View inflated = inflater.inflate(LayoutIds.listGuide, parent, false);
        if (attachToParent) {
            // addView runs before bind. If bind then throws, the inflated view stays attached to
            // parent.
            parent.addView(inflated);
        }
        // bind runs on the inflated view whether or not it was attached, so the binding's root is
        // always the new view, never parent.
        return bind(inflated);
    }

    @Override
    public ConstraintLayout getRoot() {
        // Returns the same view that bind received.
        return root;
    }
}
