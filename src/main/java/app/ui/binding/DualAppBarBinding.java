/*
 * Inflates or binds a ConstraintLayout-rooted screen layout with two top app bar buttons, an
 * actions card, a locate-user button, a fragment container and a footer, plus a nested
 * bottom-sheet binding. The inflate overloads build the view tree from the layout resource and
 * hand it to bind. bind casts the root, then looks up each required child in a fixed order and
 * throws naming the first missing id. The bottom-sheet child is passed to
 * ComposeLayoutBinding.bind, so this binding holds a nested one built from that subtree.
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
 * View binding for the {@link ResIdsOne#dual_appbar} layout.
 */
public final class DualAppBarBinding implements ViewBinding {

    /**
     * Same object as contentLayout, because bind passes the cast root for both.
     */
    @NonNull private final ConstraintLayout rootView;

    @NonNull public final TFLTopAppBarButtonView leftAppBarButton;
    @NonNull public final TFLTopAppBarButtonView rightAppBarButton;
    @NonNull public final CardView cardView;
    @NonNull public final LinearLayout actionsLayout;
    @NonNull public final LocateUserFloatingActionButton locateUserButton;
    @NonNull public final FragmentContainerView fragmentContainer;

    @NonNull public final ConstraintLayout contentLayout;
    @NonNull public final ConstraintLayout footerLayout;

    /**
     * Nested binding that ComposeLayoutBinding.bind builds from the bottom_sheet child during
     * bind.
     */
    @NonNull public final ComposeLayoutBinding bottomSheet;

    private DualAppBarBinding(@NonNull ConstraintLayout rootView,
                              @NonNull ConstraintLayout contentLayout,
                              @NonNull TFLTopAppBarButtonView leftAppBarButton,
                              @NonNull TFLTopAppBarButtonView rightAppBarButton,
                              @NonNull ConstraintLayout footerLayout,
                              @NonNull CardView cardView,
                              @NonNull LinearLayout actionsLayout,
                              @NonNull LocateUserFloatingActionButton locateUserButton,
                              @NonNull FragmentContainerView fragmentContainer,
                              @NonNull ComposeLayoutBinding bottomSheet) {
        this.rootView = rootView;
        this.contentLayout = contentLayout;
        this.leftAppBarButton = leftAppBarButton;
        this.rightAppBarButton = rightAppBarButton;
        this.footerLayout = footerLayout;
        this.cardView = cardView;
        this.actionsLayout = actionsLayout;
        this.locateUserButton = locateUserButton;
        this.fragmentContainer = fragmentContainer;
        this.bottomSheet = bottomSheet;
    }

    @NonNull @Override public ConstraintLayout getRoot() { return rootView; }

    /**
     * Inflates without a parent, so the root gets no layout params from a container and is not
     * attached anywhere.
     */
    @NonNull
    public static DualAppBarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DualAppBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is always told not to attach, so it returns the layout root rather than
        // parent. parent is still passed so that the root gets layout params generated for that
        // container.
        View root = inflater.inflate(ResIdsOne.dual_appbar, parent, false);
        // With attachToParent true, parent must be non-null, otherwise addView throws
        // NullPointerException.
        if (attachToParent) { parent.addView(root); }
        return bind(root);
    }

    @NonNull
    public static DualAppBarBinding bind(@NonNull View rootView) {
        // The root is cast before any lookup, so a root that is not a ConstraintLayout fails with
        // ClassCastException before any missing-id check runs.
        ConstraintLayout contentLayout = (ConstraintLayout) rootView;

        // Holds the id of the lookup in progress, so after a break it names the missing view.
        int id;

        // Leaving this block with break means the view with the current id is missing.
        missingId: {
            // Each typed lookup is an unchecked generic cast. A view with this id but of another
            // class throws ClassCastException at the assignment, not the missing-view error.
            id = ResourceIds.back_button;
            TFLTopAppBarButtonView leftAppBarButton = ViewBindings.findChildViewById(rootView, id);
            if (leftAppBarButton == null) {
                break missingId;
            }

            id = ResourceIds.rightAppBar_button;
            TFLTopAppBarButtonView rightAppBarButton = ViewBindings.findChildViewById(rootView, id);
            if (rightAppBarButton == null) {
                break missingId;
            }

            id = ResourceIds.footer_layout;
            ConstraintLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
            if (footerLayout == null) {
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
            // Fetched as a plain View and handed whole to ComposeLayoutBinding.bind. Any exception
            // from that nested bind propagates unchanged, because nothing here catches it.
            View bottomSheetView = ViewBindings.findChildViewById(rootView, id);
            if (bottomSheetView == null) {
                break missingId;
            }
            ComposeLayoutBinding bottomSheet = ComposeLayoutBinding.bind(bottomSheetView);

            return new DualAppBarBinding(contentLayout,
                    contentLayout, leftAppBarButton, rightAppBarButton, footerLayout,
                    cardView, actionsLayout, locateUserButton, fragmentContainer, bottomSheet);
        }
        // Converts the int id to its full resource name, so the message identifies the missing
        // child.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
