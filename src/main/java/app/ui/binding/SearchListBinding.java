/*
 * Binds the coordinator-rooted search screen: two Compose hosts, layouts, an empty-state row with
 * two texts, two lists, a search field and an included app bar. Inflate creates the searchList
 * layout and passes its root to bind, which finds each required child once and calls the private
 * constructor. The constructor fills two sets of public fields from the same arguments, so every
 * view can be reached under a layout-style name and under a screen-style name. The root is also
 * exposed as contentRoot, making three fields for one view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SearchView;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ResIdsOne;
import app.res.ResourceIds;

/**
 * Instances exist only through bind or inflate, and each view field is set once and not changed.
 */
public final class SearchListBinding implements ViewBinding {
    private final CoordinatorLayout root;

    public final ComposeView topCompose;

    public final ConstraintLayout topLayout;

    /**
     * Refers to the same CoordinatorLayout as the root returned by getRoot().
     */
    public final CoordinatorLayout contentRoot;

    public final LinearLayout bottomRow;

    public final ComposeView bottomCompose;

    public final RecyclerView primaryList;

    public final RecyclerView secondaryList;

    public final ConstraintLayout filterLayout;

    /**
     * Holds the binding built from the searchEmptyState include; the toolbar field below refers to
     * this same binding object.
     */
    public final MainAppBarBinding emptyState;

    public final SearchView searchView;

    public final AppCompatTextView titleText;

    public final AppCompatTextView subtitleText;

    /**
     * The names the search screen uses for the same views: the action dialog and loading hosts,
     * the empty-state column with its title and message, the result and promoted-place lists,
     * the query field and the app bar.
     */
    public final ComposeView actionDialogView;

    public final ComposeView loadingView;

    public final LinearLayout llEmptyContainer;

    public final AppCompatTextView tvEmptyTitle;

    public final AppCompatTextView tvEmptyMessage;

    public final RecyclerView rvSearchResults;

    public final RecyclerView rvMelteVia;

    public final SearchView svLineStop;

    public final MainAppBarBinding toolbar;

    private SearchListBinding(CoordinatorLayout root, ComposeView topCompose,
            ConstraintLayout topLayout, CoordinatorLayout contentRoot, LinearLayout bottomRow,
            ComposeView bottomCompose, RecyclerView primaryList, RecyclerView secondaryList,
            ConstraintLayout filterLayout, MainAppBarBinding emptyState, SearchView searchView,
            AppCompatTextView titleText, AppCompatTextView subtitleText) {
        this.root = root;
        this.topCompose = topCompose;
        this.topLayout = topLayout;
        this.contentRoot = contentRoot;
        this.bottomRow = bottomRow;
        this.bottomCompose = bottomCompose;
        this.primaryList = primaryList;
        this.secondaryList = secondaryList;
        this.filterLayout = filterLayout;
        this.emptyState = emptyState;
        this.searchView = searchView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        // Each alias gets the very argument already stored above, so both names refer to one
        // instance: topCompose with actionDialogView, bottomCompose with loadingView, bottomRow
        // with llEmptyContainer, titleText and subtitleText with the two empty-state texts, the
        // lists with rvSearchResults and rvMelteVia, searchView with svLineStop, and emptyState
        // with toolbar.
        this.actionDialogView = topCompose;
        this.loadingView = bottomCompose;
        this.llEmptyContainer = bottomRow;
        this.tvEmptyTitle = titleText;
        this.tvEmptyMessage = subtitleText;
        this.rvSearchResults = primaryList;
        this.rvMelteVia = secondaryList;
        this.svLineStop = searchView;
        this.toolbar = emptyState;
    }

    @Override
    public CoordinatorLayout getRoot() {
        return root;
    }

    /**
     * Searches eleven ids in a fixed order and stops at the first absent one. Example: with no
     * secondary list, the five children before it are found, id becomes searchSecondaryList at the
     * break, and the message names that resource.
     */
    public static SearchListBinding bind(View rootView) {
        // Each required child is looked up in turn; the first missing one is reported by its resource name.
        int id;
        missingId: {
            id = ResourceIds.searchTopCompose;
            ComposeView topCompose = ViewBindings.findChildViewById(rootView, id);
            if (topCompose == null) {
                break missingId;
            }

            id = ResourceIds.searchTopLayout;
            ConstraintLayout topLayout = ViewBindings.findChildViewById(rootView, id);
            if (topLayout == null) {
                break missingId;
            }

            // The root itself serves as contentRoot by cast, not by id search, so it never reaches
            // the missing-view message; a root of another type throws ClassCastException at this
            // point, after the two top views were already found.
            CoordinatorLayout contentRoot = (CoordinatorLayout) rootView;

            id = ResourceIds.searchBottomRow;
            LinearLayout bottomRow = ViewBindings.findChildViewById(rootView, id);
            if (bottomRow == null) {
                break missingId;
            }

            id = ResourceIds.searchBottomCompose;
            ComposeView bottomCompose = ViewBindings.findChildViewById(rootView, id);
            if (bottomCompose == null) {
                break missingId;
            }

            id = ResourceIds.searchPrimaryList;
            RecyclerView primaryList = ViewBindings.findChildViewById(rootView, id);
            if (primaryList == null) {
                break missingId;
            }

            id = ResourceIds.searchSecondaryList;
            RecyclerView secondaryList = ViewBindings.findChildViewById(rootView, id);
            if (secondaryList == null) {
                break missingId;
            }

            id = ResourceIds.searchFilterLayout;
            ConstraintLayout filterLayout = ViewBindings.findChildViewById(rootView, id);
            if (filterLayout == null) {
                break missingId;
            }

            id = ResourceIds.searchEmptyState;
            // The include is found as a plain View and wrapped by its own binding, which resolves
            // the app bar's children; the wrapper is stored as both emptyState and toolbar.
            View emptyState = ViewBindings.findChildViewById(rootView, id);
            if (emptyState == null) {
                break missingId;
            }
            MainAppBarBinding binding_emptyState = MainAppBarBinding.bind(emptyState);

            id = ResourceIds.searchView;
            SearchView searchView = ViewBindings.findChildViewById(rootView, id);
            if (searchView == null) {
                break missingId;
            }

            id = ResourceIds.searchTitleText;
            AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = ResourceIds.searchSubtitleText;
            AppCompatTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            // contentRoot is passed twice, once as the root and once as the content root field.
            return new SearchListBinding(contentRoot, topCompose, topLayout, contentRoot,
                    bottomRow, bottomCompose, primaryList, secondaryList, filterLayout,
                    binding_emptyState, searchView, titleText, subtitleText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static SearchListBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static SearchListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean
            attachToParent) {
        // Inflating detached always yields the layout's own root, which bind needs; the parent
        // still supplies layout params, and attaching on request requires a non-null parent.
        View root = inflater.inflate(ResIdsOne.searchList, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
