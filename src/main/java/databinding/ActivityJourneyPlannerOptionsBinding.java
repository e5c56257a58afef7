/*
 * Wraps the journey planner options layout: the app bar, a title, two radio groups, a switch with
 * its description text, and a linear layout holding a text view. inflate builds the layout and
 * passes its root to bind. bind looks up each required child below the root in a fixed order and
 * throws on the first absent one, naming its ID. The app bar is held as an AppUiBarBinding, not as
 * a plain view, and it is bound as soon as the toolbar view is found, so its own children are
 * checked before any other view here.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uk.gov.valbelix.tflgo.R;

/**
 * Binds activity_journey_planner_options, the options screen of JourneyPlannerOptionsActivity.
 */
public final class ActivityJourneyPlannerOptionsBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * A nested binding for the included app bar, not a view; reach the bar's buttons and titles
     * through its fields.
     */
    @NonNull
    public final AppUiBarBinding toolbar;

    @NonNull
    public final TextView optionsTitle;

    @NonNull
    public final RadioGroup rgRoutePrefs;

    @NonNull
    public final SwitchCompat switchObdeVio;

    @NonNull
    public final TextView accessibilityObdeVioDescription;

    @NonNull
    public final RadioGroup rgAccessibilityPrefs;

    @NonNull
    public final LinearLayout llTravelBy;

    @NonNull
    public final TextView tvTravelBy;

    /**
     * Private, so every instance comes from bind, with all fields checked non-null first.
     */
    private ActivityJourneyPlannerOptionsBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppUiBarBinding toolbar, @NonNull TextView optionsTitle,
            @NonNull RadioGroup rgRoutePrefs, @NonNull SwitchCompat switchObdeVio,
            @NonNull TextView accessibilityObdeVioDescription,
            @NonNull RadioGroup rgAccessibilityPrefs, @NonNull LinearLayout llTravelBy,
            @NonNull TextView tvTravelBy) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.optionsTitle = optionsTitle;
        this.rgRoutePrefs = rgRoutePrefs;
        this.switchObdeVio = switchObdeVio;
        this.accessibilityObdeVioDescription = accessibilityObdeVioDescription;
        this.rgAccessibilityPrefs = rgAccessibilityPrefs;
        this.llTravelBy = llTravelBy;
        this.tvTravelBy = tvTravelBy;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityJourneyPlannerOptionsBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root is left unattached and the caller must place getRoot()
        // on screen.
        return bind(inflater.inflate(R.layout.activity_journey_planner_options, null, false));
    }

    @NonNull
    public static ActivityJourneyPlannerOptionsBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup stores its ID before searching, so after a break the message names the first
        // view that was not found.
        missingId: {
            id = R.id.toolbar;
            View toolbarView = ViewBindings.findChildViewById(rootView, id);
            if (toolbarView == null) {
                break missingId;
            }
            // AppUiBarBinding.bind runs its own lookups below the toolbar view and throws its own
            // missing-view exception. A missing back button, for example, is therefore reported
            // before optionsTitle is searched. It also casts the toolbar view to AppBarLayout, so
            // the view with this ID must be an AppBarLayout.
            AppUiBarBinding toolbar = AppUiBarBinding.bind(toolbarView);

            id = R.id.optionsTitle;
            TextView optionsTitle = ViewBindings.findChildViewById(rootView, id);
            if (optionsTitle == null) {
                break missingId;
            }

            id = R.id.rgRoutePrefs;
            RadioGroup rgRoutePrefs = ViewBindings.findChildViewById(rootView, id);
            if (rgRoutePrefs == null) {
                break missingId;
            }

            id = R.id.switchObdeVio;
            SwitchCompat switchObdeVio = ViewBindings.findChildViewById(rootView, id);
            if (switchObdeVio == null) {
                break missingId;
            }

            id = R.id.accessibilityObdeVioDescription;
            TextView accessibilityObdeVioDescription = ViewBindings.findChildViewById(rootView, id);
            if (accessibilityObdeVioDescription == null) {
                break missingId;
            }

            id = R.id.rgAccessibilityPrefs;
            RadioGroup rgAccessibilityPrefs = ViewBindings.findChildViewById(rootView, id);
            if (rgAccessibilityPrefs == null) {
                break missingId;
            }

            id = R.id.llTravelBy;
            LinearLayout llTravelBy = ViewBindings.findChildViewById(rootView, id);
            if (llTravelBy == null) {
                break missingId;
            }

            id = R.id.tvTravelBy;
            TextView tvTravelBy = ViewBindings.findChildViewById(rootView, id);
            if (tvTravelBy == null) {
                break missingId;
            }

            // Reached only when every view was found; the cast makes a root that is not a
            // ConstraintLayout fail with a ClassCastException instead of the missing-view message.
            return new ActivityJourneyPlannerOptionsBinding((ConstraintLayout) rootView, toolbar,
                    optionsTitle, rgRoutePrefs, switchObdeVio, accessibilityObdeVioDescription,
                    rgAccessibilityPrefs, llTravelBy, tvTravelBy);
        }
        // getResourceName turns the numeric ID into the layout's name for it, so the message is
        // readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
