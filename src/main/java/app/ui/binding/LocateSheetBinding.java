/*
 * Inflates or binds a ConstraintLayout-rooted map screen layout with two top app bar buttons, an
 * actions card, a locate-user button, a fragment container and a nested FrameBinding2 bottom
 * sheet. bind looks up each required child in a fixed order and throws naming the first missing
 * id. On success the constructor stores each of four views under two field names, so four pairs of
 * fields refer to the same objects. rootView, containerLayout and containerBusStopsMap all hold
 * the cast root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ResIdsOne;
import app.res.ResourceIds;
import uk.gov.valbelix.tflgo.view.main_app.TFLTopAppBarButtonView;
import uk.gov.valbelix.tflgo.view.ui.common.LocateUserFloatingActionButton;

/**
 * View binding for the {@link ResIdsOne#locate_sheet} layout.
 */
public final class LocateSheetBinding implements ViewBinding {
    @NonNull private final ConstraintLayout rootView;
    @NonNull public final TFLTopAppBarButtonView topAppBarButton;
    @NonNull public final ConstraintLayout uiContainer;
    @NonNull public final ConstraintLayout containerLayout;
    @NonNull public final TFLTopAppBarButtonView secondaryAppBarButton;
    @NonNull public final CardView cardView;
    @NonNull public final LinearLayout actionsLayout;
    @NonNull public final LocateUserFloatingActionButton locateUserButton;
    @NonNull public final FragmentContainerView fragmentContainer;
    /**
     * Nested binding that FrameBinding2.bind builds from the bottom_sheet child.
     */
    @NonNull public final FrameBinding2 bottomSheet;
    /**
     * The bus stop map screen's names for the back button, the close button, the root container and
     * the content container.
     */
    @NonNull public final TFLTopAppBarButtonView busstopBackButton;
    @NonNull public final TFLTopAppBarButtonView crossButton;
    @NonNull public final ConstraintLayout containerBusStopsMap;
    @NonNull public final ConstraintLayout contentLayout;

    private LocateSheetBinding(@NonNull ConstraintLayout rootView,
                               @NonNull TFLTopAppBarButtonView topAppBarButton,
                               @NonNull ConstraintLayout uiContainer,
                               @NonNull ConstraintLayout containerLayout,
                               @NonNull TFLTopAppBarButtonView secondaryAppBarButton,
                               @NonNull CardView cardView,
                               @NonNull LinearLayout actionsLayout,
                               @NonNull LocateUserFloatingActionButton locateUserButton,
                               @NonNull FragmentContainerView fragmentContainer,
                               @NonNull FrameBinding2 bottomSheet) {
        this.rootView = rootView;
        this.topAppBarButton = topAppBarButton;
        this.uiContainer = uiContainer;
        this.containerLayout = containerLayout;
        this.secondaryAppBarButton = secondaryAppBarButton;
        this.cardView = cardView;
        this.actionsLayout = actionsLayout;
        this.locateUserButton = locateUserButton;
        this.fragmentContainer = fragmentContainer;
        this.bottomSheet = bottomSheet;
        // These four assignments make aliases: busstopBackButton is secondaryAppBarButton,
        // crossButton is topAppBarButton, containerBusStopsMap is containerLayout, and
        // contentLayout is uiContainer. Changing one name's argument here does not change its
        // partner.
        this.busstopBackButton = secondaryAppBarButton;
        this.crossButton = topAppBarButton;
        this.containerBusStopsMap = containerLayout;
        this.contentLayout = uiContainer;
    }

    @NonNull @Override public ConstraintLayout getRoot() { return rootView; }

    @NonNull
    public static LocateSheetBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root gets no container layout params and is not
        // attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LocateSheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is not asked to attach, so it returns the layout root itself. parent is
        // still passed so that the root gets layout params for that container.
        View root = inflater.inflate(ResIdsOne.locate_sheet, parent, false);
        // With attachToParent true, parent must be non-null, or addView throws
        // NullPointerException.
        if (attachToParent) { parent.addView(root); }
        return bind(root);
    }

    @NonNull
    public static LocateSheetBinding bind(@NonNull View rootView) {
        // Holds the id of the lookup in progress, so after a break it names the missing view.
        int id;

        // Leaving this block with break means the view with the current id is missing.
        missingId: {
            // Checked in this order, so when several children are missing, the first one here is
            // reported.
            id = ResourceIds.topAppBar_button;
            TFLTopAppBarButtonView topAppBarButton = ViewBindings.findChildViewById(rootView, id);
            if (topAppBarButton == null) {
                break missingId;
            }

            id = ResourceIds.ui_container;
            ConstraintLayout uiContainer = ViewBindings.findChildViewById(rootView, id);
            if (uiContainer == null) {
                break missingId;
            }

            // The root is cast, not looked up, because ViewBindings.findChildViewById searches
            // only below the given view. This cast runs after two lookups, so a wrong root type
            // surfaces only if those two children exist.
            ConstraintLayout containerLayout = (ConstraintLayout) rootView;

            // The back_button child becomes secondaryAppBarButton and, through the constructor,
            // busstopBackButton.
            id = ResourceIds.back_button;
            TFLTopAppBarButtonView secondaryAppBarButton = ViewBindings.findChildViewById(rootView, id);
            if (secondaryAppBarButton == null) {
                break missingId;
            }

            id = ResourceIds.actions_card;
            CardView cardView = ViewBindings.findChildViewById(rootView, id);
            if (cardView == null) {
                break missingId;
            }

            id = ResourceIds.actions_layout;
            LinearLayout actionsLayout = ViewBindings.findChildViewById(rootView, id);
            if (actionsLayout == null) {
                break missingId;
            }

            id = ResourceIds.locate_user_button;
            LocateUserFloatingActionButton locateUserButton = ViewBindings.findChildViewById(rootView, id);
            if (locateUserButton == null) {
                break missingId;
            }

            id = ResourceIds.fragment_container_view;
            FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, id);
            if (fragmentContainer == null) {
                break missingId;
            }

            id = ResourceIds.bottom_sheet;
            // Fetched as a plain View and handed whole to FrameBinding2.bind. Exceptions from that
            // call are not caught here.
            View bottomSheetView = ViewBindings.findChildViewById(rootView, id);
            if (bottomSheetView == null) {
                break missingId;
            }
            FrameBinding2 bottomSheet = FrameBinding2.bind(bottomSheetView);

            // containerLayout is passed twice, once as the root and once for the containerLayout
            // field, so both fields hold the root view.
            return new LocateSheetBinding(containerLayout,
                    topAppBarButton, uiContainer, containerLayout, secondaryAppBarButton, cardView,
                    actionsLayout, locateUserButton, fragmentContainer, bottomSheet);
        }
        // Converts the int id to its full resource name, so the message identifies the missing
        // child.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
