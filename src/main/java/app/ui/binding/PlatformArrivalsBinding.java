/*
 * Holds direct references to the children of the platform arrivals layout, so screen code can
 * reach them without repeated lookups. inflate builds the view tree from ResIdsOne.mainScreen4 and
 * passes it to bind. bind finds each required child by ID, wraps the two included sub-layouts in
 * their own bindings, and throws a NullPointerException naming the first ID it cannot find. The
 * constructor stores every found view under a general name, and all but one also under a
 * screen-specific name, so both sets of fields point to the same objects.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ResIdsOne;
import app.res.ResourceIds;

/**
 * Instances come only from bind, since the constructor is private, and getRoot returns the view
 * that bind was given.
 */
public final class PlatformArrivalsBinding implements ViewBinding {
    private final CoordinatorLayout root;

    /**
     * Holds the result of FlowHeaderBinding.bind on the included view, not the raw view itself;
     * arrivalsLiveButton is the same object.
     */
    public final FlowHeaderBinding header;

    public final RecyclerView itemList;

    public final TextView titleText;

    public final LinearLayout actionBar;

    public final TextView statusText;

    public final TextView countText;

    public final CardView infoCard;

    public final ConstraintLayout contentLayout;

    public final ImageView avatarImage;

    public final ImageView bannerImage;

    public final TextView captionText;

    /**
     * buttonRow is the one found view with no screen-specific second name.
     */
    public final LinearLayout buttonRow;

    /**
     * Holds the result of MainAppBarBinding.bind on the included view; toolbar is the same object.
     */
    public final MainAppBarBinding footer;

    public final TextView versionText;

    /*
     * The names the platform arrivals screen uses; each is the view of the same id bound above.
     */
    @NonNull
    public final FlowHeaderBinding arrivalsLiveButton;
    @NonNull
    public final RecyclerView platformArrivalsList;
    @NonNull
    public final TextView directionText;
    @NonNull
    public final LinearLayout directionPlatformWrapper;
    @NonNull
    public final TextView platformText;
    @NonNull
    public final TextView platformEmptyState;
    /**
     * The Obdevio-named fields alias, in order, infoCard, contentLayout, avatarImage, bannerImage,
     * captionText and versionText; for example, platformArrivalsObdevioArrow is bannerImage.
     */
    @NonNull
    public final CardView platformArrivalsObdevioContainer;
    @NonNull
    public final ConstraintLayout platformArrivalsObdevioButton;
    @NonNull
    public final ImageView platformArrivalsObdevioIcon;
    @NonNull
    public final ImageView platformArrivalsObdevioArrow;
    @NonNull
    public final TextView platformArrivalsObdevioText;
    @NonNull
    public final MainAppBarBinding toolbar;
    @NonNull
    public final TextView platformArrivalsObdevioAccesstypeText;

    /**
     * Takes only the root and the 14 general values, and fills the 13 screen-named fields from
     * them, so each argument ends up under both of its names.
     */
    private PlatformArrivalsBinding(CoordinatorLayout root, FlowHeaderBinding header, RecyclerView
            itemList, TextView titleText, LinearLayout actionBar, TextView statusText, TextView
            countText, CardView infoCard, ConstraintLayout contentLayout, ImageView avatarImage,
            ImageView bannerImage, TextView captionText, LinearLayout buttonRow, MainAppBarBinding
            footer, TextView versionText) {
        this.root = root;
        this.header = header;
        this.itemList = itemList;
        this.titleText = titleText;
        this.actionBar = actionBar;
        this.statusText = statusText;
        this.countText = countText;
        this.infoCard = infoCard;
        this.contentLayout = contentLayout;
        this.avatarImage = avatarImage;
        this.bannerImage = bannerImage;
        this.captionText = captionText;
        this.buttonRow = buttonRow;
        this.footer = footer;
        this.versionText = versionText;
        // Each assignment copies a reference, so setting the text of platformText changes the same
        // TextView as statusText.
        this.arrivalsLiveButton = header;
        this.platformArrivalsList = itemList;
        this.directionText = titleText;
        this.directionPlatformWrapper = actionBar;
        this.platformText = statusText;
        this.platformEmptyState = countText;
        this.platformArrivalsObdevioContainer = infoCard;
        this.platformArrivalsObdevioButton = contentLayout;
        this.platformArrivalsObdevioIcon = avatarImage;
        this.platformArrivalsObdevioArrow = bannerImage;
        this.platformArrivalsObdevioText = captionText;
        this.toolbar = footer;
        this.platformArrivalsObdevioAccesstypeText = versionText;
    }

    /**
     * Returns bind's argument cast to CoordinatorLayout; the root is never looked up by ID.
     */
    @Override
    public CoordinatorLayout getRoot() {
        return root;
    }

    public static PlatformArrivalsBinding bind(View rootView) {
        // Each required child is looked up in turn; the first missing one is reported by its resource name.
        int id;
        // break missingId leaves the block with id still set to the lookup that failed, so the
        // code after the block knows which ID to report; reaching the return means every lookup
        // succeeded.
        missingId: {
            id = ResourceIds.mainHeader;
            // findChildViewById searches below rootView and gives null when no child has the ID.
            View header = ViewBindings.findChildViewById(rootView, id);
            if (header == null) {
                break missingId;
            }
            // The included layout's binding is built right after its lookup, before the later
            // children are checked.
            FlowHeaderBinding binding_header = FlowHeaderBinding.bind(header);

            id = ResourceIds.mainItemList;
            // The typed lookups also cast, so a child of the wrong class fails with a
            // ClassCastException rather than the missing-view error.
            RecyclerView itemList = ViewBindings.findChildViewById(rootView, id);
            if (itemList == null) {
                break missingId;
            }

            id = ResourceIds.mainTitleText;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = ResourceIds.mainActionBar;
            LinearLayout actionBar = ViewBindings.findChildViewById(rootView, id);
            if (actionBar == null) {
                break missingId;
            }

            id = ResourceIds.mainStatusText;
            TextView statusText = ViewBindings.findChildViewById(rootView, id);
            if (statusText == null) {
                break missingId;
            }

            id = ResourceIds.mainCountText;
            TextView countText = ViewBindings.findChildViewById(rootView, id);
            if (countText == null) {
                break missingId;
            }

            id = ResourceIds.mainInfoCard;
            CardView infoCard = ViewBindings.findChildViewById(rootView, id);
            if (infoCard == null) {
                break missingId;
            }

            id = ResourceIds.mainContentLayout;
            ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = ResourceIds.mainAvatarImage;
            ImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
            if (avatarImage == null) {
                break missingId;
            }

            id = ResourceIds.mainBannerImage;
            ImageView bannerImage = ViewBindings.findChildViewById(rootView, id);
            if (bannerImage == null) {
                break missingId;
            }

            id = ResourceIds.mainCaptionText;
            TextView captionText = ViewBindings.findChildViewById(rootView, id);
            if (captionText == null) {
                break missingId;
            }

            id = ResourceIds.mainButtonRow;
            LinearLayout buttonRow = ViewBindings.findChildViewById(rootView, id);
            if (buttonRow == null) {
                break missingId;
            }

            id = ResourceIds.mainFooter;
            View footer = ViewBindings.findChildViewById(rootView, id);
            if (footer == null) {
                break missingId;
            }
            MainAppBarBinding binding_footer = MainAppBarBinding.bind(footer);

            id = ResourceIds.mainVersionText;
            TextView versionText = ViewBindings.findChildViewById(rootView, id);
            if (versionText == null) {
                break missingId;
            }

            // The root is cast only here, after all children are found; a rootView that is not a
            // CoordinatorLayout fails with a ClassCastException.
            return new PlatformArrivalsBinding((CoordinatorLayout) rootView, binding_header, itemList,
                    titleText, actionBar, statusText, countText, infoCard, contentLayout,
                    avatarImage, bannerImage, captionText, buttonRow, binding_footer, versionText);
        }
        // getResourceName turns the numeric id into its package:type/name form, so the message
        // names the view rather than giving a bare number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static PlatformArrivalsBinding inflate(LayoutInflater inflater) {
        // Inflates without a parent, so the root is left unattached and gets no layout parameters
        // from a parent.
        return inflate(inflater, null, false);
    }

    public static PlatformArrivalsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean
            attachToParent) {
        // Passing parent lets its layout parameters apply to the root, while attaching is done by
        // hand below; bind then runs on the root either way.
        View root = inflater.inflate(ResIdsOne.mainScreen4, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
