/*
 * Binds a ConstraintLayout-rooted list layout holding seven required views: a title, an icon, two
 * dividers, a RecyclerView, a subtitle and a Guideline. bind looks them up in that order with
 * nested checks and throws a NullPointerException naming the first missing id. inflate inflates
 * the layout and delegates to bind. Four more fields repeat already-bound views under other names,
 * so both sets of names reach the same objects.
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

public final class RecyclerGuideBinding implements ViewBinding {
    private final ConstraintLayout root;
    public final TextView titleText;
    public final ImageView iconImage;
    /**
     * Both dividers are typed as plain View, so any view class carrying the id satisfies the
     * check.
     */
    public final View topDivider;
    public final View bottomDivider;
    /**
     * Only located here. Its adapter and layout manager are left for the caller to set.
     */
    public final RecyclerView itemList;
    public final TextView subtitleText;
    /**
     * Required like the rest. A layout without the listGuideline id fails bind even though the
     * guideline draws nothing.
     */
    public final Guideline guideline;
    /*
     * The names the service diagram's stop rows use; each is the view bound above.
     */
    public final ImageView stopIcon;
    public final TextView jalteVio;
    public final RecyclerView stopModes;
    public final View stopInsideLine;

    /**
     * The aliases map as follows: stopIcon is iconImage, jalteVio is titleText, stopModes is
     * itemList and stopInsideLine is topDivider. bottomDivider, subtitleText and guideline have no
     * alias, so a change to any aliased view is visible under both names.
     */
    private RecyclerGuideBinding(ConstraintLayout root, TextView titleText, ImageView iconImage, View topDivider, View bottomDivider, RecyclerView itemList, TextView subtitleText, Guideline guideline) {
        this.root = root;
        this.titleText = titleText;
        this.iconImage = iconImage;
        this.topDivider = topDivider;
        this.bottomDivider = bottomDivider;
        this.itemList = itemList;
        this.subtitleText = subtitleText;
        this.guideline = guideline;
        this.stopIcon = iconImage;
        this.jalteVio = titleText;
        this.stopModes = itemList;
        this.stopInsideLine = topDivider;
    }

    /**
     * The ids carry a list prefix that the field names drop: listTitle fills titleText, listIcon
     * fills iconImage, listItems fills itemList, and so on. The checks run in that nested order,
     * so if listItems and listGuideline are both missing, the message names listItems.
     */
    public static RecyclerGuideBinding bind(View rootView) {
        int listTitleId = ResourceIds.listTitle;
        TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, listTitleId);
        if (titleText != null) {
            int listIconId = ResourceIds.listIcon;
            ImageView iconImage = (ImageView) ViewBindings.findChildViewById(rootView, listIconId);
            if (iconImage != null) {
                int listTopDividerId = ResourceIds.listTopDivider;
                // The divider lookup uses no cast, so it cannot fail on type, only on absence.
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
                                // The last lookup. A mismatched class under this id fails the cast
                                // before the null check.
                                Guideline guideline = (Guideline) ViewBindings.findChildViewById(rootView, listGuidelineId);
                                if (guideline != null) {
                                    // The root is cast to ConstraintLayout only after all seven
                                    // children are found.
                                    return new RecyclerGuideBinding((ConstraintLayout) rootView, titleText, iconImage, topDivider, bottomDivider, itemList, subtitleText, guideline);
                                }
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
        // This is reached only when the title, the first lookup, is absent.
        String missingId = rootView.getResources().getResourceName(listTitleId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static RecyclerGuideBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the parent shapes layout params only. A true attachToParent
        // needs a non-null parent for addView.
        View inflated = inflater.inflate(LayoutIds.recyclerGuide, parent, false);
        if (attachToParent) {
            parent.addView(inflated);
        }
        return bind(inflated);
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
