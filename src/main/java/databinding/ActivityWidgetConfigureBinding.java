/*
 * Wraps the widget configuration layout: a toolbar held as its own nested binding and a
 * RecyclerView. inflate creates the layout, and bind checks both children in that order, throwing
 * with the resource name of the first one absent.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uk.gov.valbelix.tflgo.R;

/**
 * Binds activity_widget_configure, the line picker of AbstractWidgetConfigureActivity.
 */
public final class ActivityWidgetConfigureBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Holds WidgetToolbarBinding's wrapper of the toolbar view; bind makes it before linesListRv
     * is looked up.
     */
    @NonNull
    public final WidgetToolbarBinding toolbar;

    @NonNull
    public final RecyclerView linesListRv;

    /**
     * Private, so bind is the only source of instances.
     */
    private ActivityWidgetConfigureBinding(@NonNull ConstraintLayout rootView,
            @NonNull WidgetToolbarBinding toolbar, @NonNull RecyclerView linesListRv) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.linesListRv = linesListRv;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityWidgetConfigureBinding inflate(@NonNull LayoutInflater inflater) {
        // The inflated root has no parent; the caller attaches getRoot() itself.
        return bind(inflater.inflate(R.layout.activity_widget_configure, null, false));
    }

    @NonNull
    public static ActivityWidgetConfigureBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup stores its ID before searching, so after a break the message names the first
        // view that was not found.
        missingId: {
            id = R.id.toolbar;
            View toolbarView = ViewBindings.findChildViewById(rootView, id);
            if (toolbarView == null) {
                break missingId;
            }
            WidgetToolbarBinding toolbar = WidgetToolbarBinding.bind(toolbarView);

            id = R.id.linesListRv;
            RecyclerView linesListRv = ViewBindings.findChildViewById(rootView, id);
            if (linesListRv == null) {
                break missingId;
            }

            // Reached only when both children were found; a root that is not a ConstraintLayout
            // throws ClassCastException here.
            return new ActivityWidgetConfigureBinding((ConstraintLayout) rootView, toolbar,
                    linesListRv);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
