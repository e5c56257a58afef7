/*
 * Wraps the search layout in eight typed view handles plus its ConstraintLayout root. inflate
 * creates the hierarchy under an optional parent, attaches it only on request, and then binds.
 * bind searches the root for each required child in field order and builds the object only when
 * all of them are present. The first absent child aborts the search and is reported by resource
 * name in a NullPointerException, so a partly filled binding is never returned.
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
import androidx.appcompat.widget.SearchView;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uk.gov.valbelix.tflgo.R;

/**
 * Binds search, the search sheet of SearchPointSheet.
 */
public final class SearchBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView tvLabel;

    @NonNull
    public final ImageView btnClose;

    /**
     * This is the AppCompat SearchView, so the layout must use that class. A platform
     * android.widget.SearchView under this ID would fail the cast in bind.
     */
    @NonNull
    public final SearchView svLineStop;

    @NonNull
    public final RecyclerView rvSearchResults;

    @NonNull
    public final LinearLayout llEmptyContainer;

    @NonNull
    public final TextView tvEmptyTitle;

    @NonNull
    public final TextView tvEmptyMessage;

    /**
     * A ComposeView, so the loading indicator is Jetpack Compose UI hosted inside this view
     * hierarchy rather than a classic widget.
     */
    @NonNull
    public final ComposeView loadingView;

    private SearchBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tvLabel,
            @NonNull ImageView btnClose, @NonNull SearchView svLineStop,
            @NonNull RecyclerView rvSearchResults, @NonNull LinearLayout llEmptyContainer,
            @NonNull TextView tvEmptyTitle, @NonNull TextView tvEmptyMessage,
            @NonNull ComposeView loadingView) {
        this.rootView = rootView;
        this.tvLabel = tvLabel;
        this.btnClose = btnClose;
        this.svLineStop = svLineStop;
        this.rvSearchResults = rvSearchResults;
        this.llEmptyContainer = llEmptyContainer;
        this.tvEmptyTitle = tvEmptyTitle;
        this.tvEmptyMessage = tvEmptyMessage;
        this.loadingView = loadingView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SearchBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false lets the parent supply layout params for the root's
        // layout_ attributes without adding the root. bind then sees the full tree before any
        // attach happens.
        View root = inflater.inflate(R.layout.search, parent, false);
        // parent may be null only when attachToParent is false. Otherwise addView is called on
        // null and throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SearchBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup stores its ID before searching, so after a break the message names the first
        // view that was not found.
        missingId: {
            id = R.id.tvLabel;
            TextView tvLabel = ViewBindings.findChildViewById(rootView, id);
            if (tvLabel == null) {
                break missingId;
            }

            id = R.id.btnClose;
            ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
            if (btnClose == null) {
                break missingId;
            }

            id = R.id.svLineStop;
            SearchView svLineStop = ViewBindings.findChildViewById(rootView, id);
            if (svLineStop == null) {
                break missingId;
            }

            id = R.id.rvSearchResults;
            RecyclerView rvSearchResults = ViewBindings.findChildViewById(rootView, id);
            if (rvSearchResults == null) {
                break missingId;
            }

            id = R.id.llEmptyContainer;
            LinearLayout llEmptyContainer = ViewBindings.findChildViewById(rootView, id);
            if (llEmptyContainer == null) {
                break missingId;
            }

            id = R.id.tvEmptyTitle;
            TextView tvEmptyTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvEmptyTitle == null) {
                break missingId;
            }

            id = R.id.tvEmptyMessage;
            TextView tvEmptyMessage = ViewBindings.findChildViewById(rootView, id);
            if (tvEmptyMessage == null) {
                break missingId;
            }

            id = R.id.loadingView;
            ComposeView loadingView = ViewBindings.findChildViewById(rootView, id);
            if (loadingView == null) {
                break missingId;
            }

            // The root cast comes last, so a wrong root type surfaces as ClassCastException only
            // after all eight children have been found.
            return new SearchBinding((ConstraintLayout) rootView, tvLabel, btnClose, svLineStop,
                    rvSearchResults, llEmptyContainer, tvEmptyTitle, tvEmptyMessage, loadingView);
        }
        // id holds the last ID assigned before the break. For example, if rvSearchResults is
        // missing, id is R.id.rvSearchResults and the four later views are never searched.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
