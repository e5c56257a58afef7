/*
 * Gives callers typed references to the line status layout's views, so they need no lookups of
 * their own. bind walks the inflated tree and finds each required child by ID in a fixed order. It
 * binds the three included sections through their own binding classes and builds an instance only
 * after every lookup has succeeded. A missing view stops the walk and throws instead. inflate
 * inflates the layout detached and hands its root to bind, and every field is final and set once
 * by the private constructor.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.ui.binding.FlowHeaderBinding;
import uk.gov.valbelix.tflgo.R;

/**
 * Binds line_status, the line status list of LineStatusActivity.
 */
public final class LineStatusBinding implements ViewBinding {
    /**
     * Kept private and reachable only through getRoot, which the ViewBinding interface requires;
     * bind fills it with the view it was given, cast to ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Held as AppUiBarBinding rather than a raw view, so the app bar's own children are reached
     * through appBar's fields; highAlertBanner and esubLiveButton work the same way.
     */
    @NonNull
    public final AppUiBarBinding appBar;

    @NonNull
    public final ConstraintLayout headerContainer;

    @NonNull
    public final ConstraintLayout titleContainer;

    @NonNull
    public final TextView tvTitleStatus;

    @NonNull
    public final ImageView statusImage;

    @NonNull
    public final HighAlertBannerBinding highAlertBanner;

    @NonNull
    public final FlowHeaderBinding esubLiveButton;

    @NonNull
    public final TextView lineStatusContent;

    @NonNull
    public final RecyclerView linesListRv;

    /**
     * Private, so instances come only from bind, which passes views it has already checked to be
     * non-null.
     */
    private LineStatusBinding(@NonNull ConstraintLayout rootView, @NonNull AppUiBarBinding appBar,
            @NonNull ConstraintLayout headerContainer, @NonNull ConstraintLayout titleContainer,
            @NonNull TextView tvTitleStatus, @NonNull ImageView statusImage,
            @NonNull HighAlertBannerBinding highAlertBanner,
            @NonNull FlowHeaderBinding esubLiveButton, @NonNull TextView lineStatusContent,
            @NonNull RecyclerView linesListRv) {
        this.rootView = rootView;
        this.appBar = appBar;
        this.headerContainer = headerContainer;
        this.titleContainer = titleContainer;
        this.tvTitleStatus = tvTitleStatus;
        this.statusImage = statusImage;
        this.highAlertBanner = highAlertBanner;
        this.esubLiveButton = esubLiveButton;
        this.lineStatusContent = lineStatusContent;
        this.linesListRv = linesListRv;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and attachToRoot false, so the returned root is detached and the
     * caller must attach getRoot() itself; without a parent the root's layout_ attributes are not
     * turned into layout params.
     */
    @NonNull
    public static LineStatusBinding inflate(@NonNull LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.line_status, null, false));
    }

    /**
     * Returns a fully populated binding or throws NullPointerException, never null or a partial
     * binding. ViewBindings.findChildViewById searches below the root, not the root itself.
     */
    @NonNull
    public static LineStatusBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup stores its ID before searching, so after a break the message names the first
        // view that was not found.
        missingId: {
            id = R.id.appBar;
            View appBarView = ViewBindings.findChildViewById(rootView, id);
            if (appBarView == null) {
                break missingId;
            }
            // Any exception from AppUiBarBinding.bind propagates at once, before headerContainer
            // and the later views are looked up.
            AppUiBarBinding appBar = AppUiBarBinding.bind(appBarView);

            id = R.id.headerContainer;
            ConstraintLayout headerContainer = ViewBindings.findChildViewById(rootView, id);
            if (headerContainer == null) {
                break missingId;
            }

            id = R.id.titleContainer;
            ConstraintLayout titleContainer = ViewBindings.findChildViewById(rootView, id);
            if (titleContainer == null) {
                break missingId;
            }

            id = R.id.tvTitleStatus;
            TextView tvTitleStatus = ViewBindings.findChildViewById(rootView, id);
            if (tvTitleStatus == null) {
                break missingId;
            }

            id = R.id.statusImage;
            ImageView statusImage = ViewBindings.findChildViewById(rootView, id);
            if (statusImage == null) {
                break missingId;
            }

            id = R.id.highAlertBanner;
            View highAlertBannerView = ViewBindings.findChildViewById(rootView, id);
            if (highAlertBannerView == null) {
                break missingId;
            }
            HighAlertBannerBinding highAlertBanner = HighAlertBannerBinding.bind(highAlertBannerView);

            id = R.id.esubLiveButton;
            View esubLiveButtonView = ViewBindings.findChildViewById(rootView, id);
            if (esubLiveButtonView == null) {
                break missingId;
            }
            FlowHeaderBinding esubLiveButton = FlowHeaderBinding.bind(esubLiveButtonView);

            id = R.id.lineStatusContent;
            TextView lineStatusContent = ViewBindings.findChildViewById(rootView, id);
            if (lineStatusContent == null) {
                break missingId;
            }

            id = R.id.linesListRv;
            RecyclerView linesListRv = ViewBindings.findChildViewById(rootView, id);
            if (linesListRv == null) {
                break missingId;
            }

            // The cast runs only after every lookup has succeeded, so a missing view is reported
            // even when the root type is also wrong, and a wrong root type alone gives
            // ClassCastException.
            return new LineStatusBinding((ConstraintLayout) rootView, appBar, headerContainer,
                    titleContainer, tvTitleStatus, statusImage, highAlertBanner, esubLiveButton,
                    lineStatusContent, linesListRv);
        }
        // Reached only by a break, with id still holding the failed lookup. For example, if
        // tvTitleStatus is absent, appBar, headerContainer and titleContainer are found first, id
        // is R.id.tvTitleStatus, and getResourceName supplies its package:id/tvTitleStatus name
        // for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
