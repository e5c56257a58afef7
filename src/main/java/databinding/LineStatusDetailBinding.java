/*
 * Gives typed access to the line status detail layout, whose only required child is the included
 * toolbar. bind finds that child, wraps it in AppUiBarBinding and builds the instance, or throws
 * NullPointerException naming R.id.toolbarLayout if it is absent. inflate creates a detached root
 * and forwards it to bind.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uk.gov.valbelix.tflgo.R;

/**
 * Binds line_status_detail, the line status detail screen of esub/detail/LineStatusDetailActivity.
 */
public final class LineStatusDetailBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Exposed as a binding rather than a view, so the toolbar's own children are reached as fields
     * of toolbarLayout.
     */
    @NonNull
    public final AppUiBarBinding toolbarLayout;

    private LineStatusDetailBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppUiBarBinding toolbarLayout) {
        this.rootView = rootView;
        this.toolbarLayout = toolbarLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LineStatusDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.line_status_detail, null, false));
    }

    @NonNull
    public static LineStatusDetailBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup stores its ID before searching, so after a break the message names the first
        // view that was not found.
        missingId: {
            id = R.id.toolbarLayout;
            View toolbarLayoutView = ViewBindings.findChildViewById(rootView, id);
            if (toolbarLayoutView == null) {
                break missingId;
            }
            AppUiBarBinding toolbarLayout = AppUiBarBinding.bind(toolbarLayoutView);

            // The root is cast to ConstraintLayout only here; a root of another type throws
            // ClassCastException after the toolbar lookup has succeeded.
            return new LineStatusDetailBinding((ConstraintLayout) rootView, toolbarLayout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
