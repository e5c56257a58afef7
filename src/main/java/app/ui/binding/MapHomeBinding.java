/*
 * Inflates or binds the MotionLayout-rooted map home screen, which holds a map wrapper, departure
 * and item lists, a scroll view, a fragment container, two top app bar buttons, several text views
 * and several constraint containers, plus nested bindings for an overlay and a status section.
 * inflate builds the view tree from the layout resource and passes it to bind. bind checks 24
 * required children in a fixed order, builds the two nested bindings from their subtrees as it
 * reaches them, and casts the root partway through. Any missing child stops binding with a
 * NullPointerException naming its id. Otherwise bind returns one immutable holder whose rootView
 * and motionLayout are the same object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ResIdsOne;
import app.res.ResourceIds;
import uk.gov.valbelix.tflgo.view.main_app.TFLTopAppBarButtonView;
import uk.gov.valbelix.tflgo.view.utils.MapTouchableWrapper;

/**
 * View binding for the {@link ResIdsOne#map_home} layout.
 */
public final class MapHomeBinding implements ViewBinding {
    /**
     * Same object as motionLayout, because bind passes the cast root for both.
     */
    @NonNull private final MotionLayout rootView;

    /**
     * Nested binding that OverlayBinding.bind builds from the overlay child.
     */
    @NonNull public final OverlayBinding overlaySection;

    @NonNull public final TextView titleText;
    @NonNull public final RecyclerView departuresList;
    @NonNull public final ImageView logoImage;
    @NonNull public final MotionLayout motionLayout;
    @NonNull public final MapTouchableWrapper mapWrapper;

    @NonNull public final CardView cardView;
    @NonNull public final androidx.core.widget.NestedScrollView nestedScrollView;
    @NonNull public final FragmentContainerView fragmentContainer;
    @NonNull public final RecyclerView itemsList;
    /**
     * Nested binding that FlowHeaderBinding.bind builds from the status_section child; the field
     * name differs from that id.
     */
    @NonNull public final FlowHeaderBinding statusSection1;
    @NonNull public final TFLTopAppBarButtonView backButton;
    @NonNull public final TFLTopAppBarButtonView topAppBarButton;

    @NonNull public final TextView descriptionText;
    @NonNull public final TextView stopNameText;
    @NonNull public final TextView arrivalText;
    @NonNull public final TextView subtitleText;
    /**
     * Typed as AppCompatTextView, so the line_name_text child must be that class or a subclass. A
     * plain TextView there fails with ClassCastException in bind.
     */
    @NonNull public final AppCompatTextView lineNameText;
    @NonNull public final TextView headingText;
    @NonNull public final TextView footerText;

    @NonNull public final ConstraintLayout contentLayout;
    @NonNull public final ConstraintLayout filterLayout;
    @NonNull public final ConstraintLayout bottomSheetLayout;
    @NonNull public final ConstraintLayout bottomContainer;
    @NonNull public final ConstraintLayout footerContainer;

    /**
     * Stores each reference exactly once and checks nothing, so every non-null guarantee comes
     * from bind.
     */
    private MapHomeBinding(@NonNull MotionLayout rootView,
                           @NonNull OverlayBinding overlaySection,
                           @NonNull TextView titleText,
                           @NonNull RecyclerView departuresList,
                           @NonNull ImageView logoImage,
                           @NonNull MotionLayout motionLayout,
                           @NonNull MapTouchableWrapper mapWrapper,
                           @NonNull CardView cardView,
                           @NonNull androidx.core.widget.NestedScrollView nestedScrollView,
                           @NonNull FragmentContainerView fragmentContainer,
                           @NonNull RecyclerView itemsList,
                           @NonNull FlowHeaderBinding statusSection1,
                           @NonNull TFLTopAppBarButtonView backButton,
                           @NonNull TFLTopAppBarButtonView topAppBarButton,
                           @NonNull TextView descriptionText,
                           @NonNull TextView stopNameText,
                           @NonNull TextView arrivalText,
                           @NonNull TextView subtitleText,
                           @NonNull AppCompatTextView lineNameText,
                           @NonNull TextView headingText,
                           @NonNull TextView footerText,
                           @NonNull ConstraintLayout contentLayout,
                           @NonNull ConstraintLayout filterLayout,
                           @NonNull ConstraintLayout bottomSheetLayout,
                           @NonNull ConstraintLayout bottomContainer,
                           @NonNull ConstraintLayout footerContainer) {
        this.rootView = rootView;
        this.overlaySection = overlaySection;
        this.titleText = titleText;
        this.departuresList = departuresList;
        this.logoImage = logoImage;
        this.motionLayout = motionLayout;
        this.mapWrapper = mapWrapper;
        this.cardView = cardView;
        this.nestedScrollView = nestedScrollView;
        this.fragmentContainer = fragmentContainer;
        this.itemsList = itemsList;
        this.statusSection1 = statusSection1;
        this.backButton = backButton;
        this.topAppBarButton = topAppBarButton;
        this.descriptionText = descriptionText;
        this.stopNameText = stopNameText;
        this.arrivalText = arrivalText;
        this.subtitleText = subtitleText;
        this.lineNameText = lineNameText;
        this.headingText = headingText;
        this.footerText = footerText;
        this.contentLayout = contentLayout;
        this.filterLayout = filterLayout;
        this.bottomSheetLayout = bottomSheetLayout;
        this.bottomContainer = bottomContainer;
        this.footerContainer = footerContainer;
    }

    @NonNull @Override public MotionLayout getRoot() { return rootView; }

    @NonNull
    public static MapHomeBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root gets no container layout params and is not
        // attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MapHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is not asked to attach, so it returns the MotionLayout root rather than
        // parent. parent is still passed so that the root gets layout params for that container.
        View root = inflater.inflate(ResIdsOne.map_home, parent, false);
        // With attachToParent true, parent must be non-null, or addView throws
        // NullPointerException.
        if (attachToParent) { parent.addView(root); }
        return bind(root);
    }

    @NonNull
    public static MapHomeBinding bind(@NonNull View rootView) {
        // Holds the id of the lookup in progress, so after a break it names the missing view.
        int id;

        // Leaving this block with break means the view with the current id is missing.
        missingId: {
            // Checked in this order, so the first missing child here wins the message. For
            // example, if both title_text and footer_text are absent, title_text is reported
            // because it is checked earlier.
            id = ResourceIds.departures_list;
            RecyclerView departuresList = ViewBindings.findChildViewById(rootView, id);
            if (departuresList == null) {
                break missingId;
            }

            id = ResourceIds.topAppBar_button;
            TFLTopAppBarButtonView topAppBarButton = ViewBindings.findChildViewById(rootView, id);
            if (topAppBarButton == null) {
                break missingId;
            }

            // Only the id named contentLayout is looked up here; the bind lookup order, not the
            // field order, decides which missing id is reported.
            id = ResourceIds.contentLayout;
            ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = ResourceIds.nestedScrollView;
            androidx.core.widget.NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
            if (nestedScrollView == null) {
                break missingId;
            }

            id = ResourceIds.title_text;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = ResourceIds.description_text;
            TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
            if (descriptionText == null) {
                break missingId;
            }

            id = ResourceIds.Logo_imageView;
            ImageView logoImage = ViewBindings.findChildViewById(rootView, id);
            if (logoImage == null) {
                break missingId;
            }

            // Fetched as a plain View and handed whole to FlowHeaderBinding.bind. Any exception
            // from that nested bind propagates unchanged, since nothing here catches it.
            id = ResourceIds.status_section;
            View statusSectionView = ViewBindings.findChildViewById(rootView, id);
            if (statusSectionView == null) {
                break missingId;
            }
            FlowHeaderBinding statusSection1 = FlowHeaderBinding.bind(statusSectionView);

            id = ResourceIds.fragment_container;
            FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, id);
            if (fragmentContainer == null) {
                break missingId;
            }

            id = ResourceIds.card_view;
            CardView cardView = ViewBindings.findChildViewById(rootView, id);
            if (cardView == null) {
                break missingId;
            }

            id = ResourceIds.stop_name_text;
            TextView stopNameText = ViewBindings.findChildViewById(rootView, id);
            if (stopNameText == null) {
                break missingId;
            }

            id = ResourceIds.arrival_text;
            TextView arrivalText = ViewBindings.findChildViewById(rootView, id);
            if (arrivalText == null) {
                break missingId;
            }

            id = ResourceIds.subtitle_text;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = ResourceIds.line_name_text;
            // The unchecked generic lookup casts to AppCompatTextView at this assignment, so a
            // child of another TextView class throws ClassCastException here instead of breaking
            // out.
            AppCompatTextView lineNameText = ViewBindings.findChildViewById(rootView, id);
            if (lineNameText == null) {
                break missingId;
            }

            id = ResourceIds.items_list;
            RecyclerView itemsList = ViewBindings.findChildViewById(rootView, id);
            if (itemsList == null) {
                break missingId;
            }

            id = ResourceIds.heading_text;
            TextView headingText = ViewBindings.findChildViewById(rootView, id);
            if (headingText == null) {
                break missingId;
            }

            id = ResourceIds.filter_layout;
            ConstraintLayout filterLayout = ViewBindings.findChildViewById(rootView, id);
            if (filterLayout == null) {
                break missingId;
            }

            id = ResourceIds.bottom_sheet_layout;
            ConstraintLayout bottomSheetLayout = ViewBindings.findChildViewById(rootView, id);
            if (bottomSheetLayout == null) {
                break missingId;
            }

            // The root is cast rather than looked up, because ViewBindings.findChildViewById only
            // searches below the given view. This cast sits after eighteen lookups, so with a
            // wrong root type those children are still checked before ClassCastException is
            // thrown.
            MotionLayout motionLayout = (MotionLayout) rootView;

            id = ResourceIds.back_button;
            TFLTopAppBarButtonView backButton = ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) {
                break missingId;
            }

            id = ResourceIds.footer_text;
            TextView footerText = ViewBindings.findChildViewById(rootView, id);
            if (footerText == null) {
                break missingId;
            }

            // Fetched as a plain View and handed whole to OverlayBinding.bind, with no exception
            // handling around that call.
            id = ResourceIds.overlay;
            View overlayView = ViewBindings.findChildViewById(rootView, id);
            if (overlayView == null) {
                break missingId;
            }
            OverlayBinding overlaySection = OverlayBinding.bind(overlayView);

            id = ResourceIds.mapWrapper;
            MapTouchableWrapper mapWrapper = ViewBindings.findChildViewById(rootView, id);
            if (mapWrapper == null) {
                break missingId;
            }

            id = ResourceIds.bottom_container;
            ConstraintLayout bottomContainer = ViewBindings.findChildViewById(rootView, id);
            if (bottomContainer == null) {
                break missingId;
            }

            id = ResourceIds.footer_container;
            ConstraintLayout footerContainer = ViewBindings.findChildViewById(rootView, id);
            if (footerContainer == null) {
                break missingId;
            }

            // motionLayout fills both the root slot and the motionLayout field. The other
            // arguments follow the constructor's parameter order, not the lookup order.
            return new MapHomeBinding(motionLayout,
                    overlaySection, titleText, departuresList, logoImage, motionLayout, mapWrapper,
                    cardView, nestedScrollView, fragmentContainer, itemsList, statusSection1,
                    backButton, topAppBarButton, descriptionText, stopNameText, arrivalText,
                    subtitleText, lineNameText, headingText, footerText, contentLayout,
                    filterLayout, bottomSheetLayout, bottomContainer, footerContainer);
        }
        // Converts the int id to its full resource name, so the message identifies the missing
        // child.
        String resourceName = rootView.getResources().getResourceName(id);
        // Throwing instead of returning null means callers never receive a partly filled binding.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
