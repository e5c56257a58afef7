/*
 * Wraps the shared app bar: a toolbar, four top-bar buttons and the title and subtitle texts.
 * Unlike the screen bindings it has no inflate, so it is only created through bind on a view found
 * in another layout, as ActivityJourneyPlannerOptionsBinding does with its toolbar. bind checks
 * each child below the root in a fixed order and throws with the resource name of the first
 * missing ID. Once all are found, it casts the root to AppBarLayout.
 */
package databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import uk.gov.valbelix.tflgo.R;
import uk.gov.valbelix.tflgo.view.main_app.TFLTopAppBarButtonView;

/**
 * Binds app_ui_bar, the app bar that LineStatusActivity, LineStatusDetailActivity and JourneyPlannerOptionsActivity include.
 */
public final class AppUiBarBinding implements ViewBinding {
    /**
     * Returned by getRoot; bind passes the same root for this field and for appBar, so both name
     * one AppBarLayout.
     */
    @NonNull
    private final AppBarLayout rootView;

    /**
     * Not looked up by ID: it is the root itself, since the child lookups never match the root.
     */
    @NonNull
    public final AppBarLayout appBar;

    @NonNull
    public final Toolbar appUiBarToolbar;

    @NonNull
    public final TFLTopAppBarButtonView toolbarBackBtn;

    @NonNull
    public final TFLTopAppBarButtonView crossBtn;

    @NonNull
    public final TFLTopAppBarButtonView welraLioBtn;

    @NonNull
    public final TFLTopAppBarButtonView actionBtn;

    @NonNull
    public final TextView toolbarTitle;

    @NonNull
    public final TextView toolbarSubtitle;

    /**
     * Private, so instances come only from bind, after all seven children have been found.
     */
    private AppUiBarBinding(@NonNull AppBarLayout rootView, @NonNull AppBarLayout appBar,
            @NonNull Toolbar appUiBarToolbar, @NonNull TFLTopAppBarButtonView toolbarBackBtn,
            @NonNull TFLTopAppBarButtonView crossBtn, @NonNull TFLTopAppBarButtonView welraLioBtn,
            @NonNull TFLTopAppBarButtonView actionBtn, @NonNull TextView toolbarTitle,
            @NonNull TextView toolbarSubtitle) {
        this.rootView = rootView;
        this.appBar = appBar;
        this.appUiBarToolbar = appUiBarToolbar;
        this.toolbarBackBtn = toolbarBackBtn;
        this.crossBtn = crossBtn;
        this.welraLioBtn = welraLioBtn;
        this.actionBtn = actionBtn;
        this.toolbarTitle = toolbarTitle;
        this.toolbarSubtitle = toolbarSubtitle;
    }

    @Override
    @NonNull
    public AppBarLayout getRoot() {
        return rootView;
    }

    /**
     * A missing child here surfaces through whichever binding called this; for
     * ActivityJourneyPlannerOptionsBinding, that happens before it looks up optionsTitle.
     */
    @NonNull
    public static AppUiBarBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup stores its ID before searching, so after a break the message names the first
        // view that was not found.
        missingId: {
            id = R.id.appUiBarToolbar;
            Toolbar appUiBarToolbar = ViewBindings.findChildViewById(rootView, id);
            if (appUiBarToolbar == null) {
                break missingId;
            }

            id = R.id.toolbarBackBtn;
            TFLTopAppBarButtonView toolbarBackBtn = ViewBindings.findChildViewById(rootView, id);
            if (toolbarBackBtn == null) {
                break missingId;
            }

            id = R.id.crossBtn;
            TFLTopAppBarButtonView crossBtn = ViewBindings.findChildViewById(rootView, id);
            if (crossBtn == null) {
                break missingId;
            }

            id = R.id.welraLioBtn;
            TFLTopAppBarButtonView welraLioBtn = ViewBindings.findChildViewById(rootView, id);
            if (welraLioBtn == null) {
                break missingId;
            }

            id = R.id.actionBtn;
            TFLTopAppBarButtonView actionBtn = ViewBindings.findChildViewById(rootView, id);
            if (actionBtn == null) {
                break missingId;
            }

            id = R.id.toolbarTitle;
            TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
            if (toolbarTitle == null) {
                break missingId;
            }

            id = R.id.toolbarSubtitle;
            TextView toolbarSubtitle = ViewBindings.findChildViewById(rootView, id);
            if (toolbarSubtitle == null) {
                break missingId;
            }

            // The root is cast twice, once for rootView and once for appBar; a root that is not an
            // AppBarLayout throws ClassCastException here even when every child was found.
            return new AppUiBarBinding((AppBarLayout) rootView, (AppBarLayout) rootView,
                    appUiBarToolbar, toolbarBackBtn, crossBtn, welraLioBtn, actionBtn, toolbarTitle,
                    toolbarSubtitle);
        }
        // Uses the root's resources to turn the stored ID into its name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
