/*
 * Wraps an inflated platform_accessibility_sheet layout in typed references to its nine required
 * child views and its ConstraintLayout root. inflate builds the view tree from the layout
 * resource, optionally adds it to a parent, and hands the root to bind. bind looks up each child
 * by id in a fixed order and either returns a fully populated instance or throws
 * NullPointerException, so no partly bound instance is ever returned. Once constructed, every
 * field is final and non-null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uk.gov.valbelix.tflgo.R;

/**
 * Binds platform_accessibility_sheet, the platform step-free sheet of PlatformAccessibilityDialog:
 * close button, step-free title, boarding icon, interchange-only note, access notes, the
 * accessibility and interchange lists and the report-issue button.
 */
public final class ButtonSize implements ViewBinding {
    /**
     * Same object as the view passed to bind, exposed only through getRoot.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView closeButton;

    @NonNull
    public final TextView platformAccessTitle;

    @NonNull
    public final ImageView boardingMethodIcon;

    @NonNull
    public final TextView interchangeOnlyInfo;

    @NonNull
    public final TextView platformAccessInfo;

    @NonNull
    public final RecyclerView accessibilityInfoList;

    @NonNull
    public final TextView interchangeTitle;

    @NonNull
    public final RecyclerView interchangeList;

    @NonNull
    public final TextView reportIssueButton;

    /**
     * Arguments are positional: five are TextViews, two are ImageViews and two are RecyclerViews.
     * Swapping two of the same type still compiles and binds the wrong view.
     */
    private ButtonSize(@NonNull ConstraintLayout rootView, @NonNull ImageView closeButton,
            @NonNull TextView platformAccessTitle, @NonNull ImageView boardingMethodIcon,
            @NonNull TextView interchangeOnlyInfo, @NonNull TextView platformAccessInfo,
            @NonNull RecyclerView accessibilityInfoList, @NonNull TextView interchangeTitle,
            @NonNull RecyclerView interchangeList, @NonNull TextView reportIssueButton) {
        this.rootView = rootView;
        this.closeButton = closeButton;
        this.platformAccessTitle = platformAccessTitle;
        this.boardingMethodIcon = boardingMethodIcon;
        this.interchangeOnlyInfo = interchangeOnlyInfo;
        this.platformAccessInfo = platformAccessInfo;
        this.accessibilityInfoList = accessibilityInfoList;
        this.interchangeTitle = interchangeTitle;
        this.interchangeList = interchangeList;
        this.reportIssueButton = reportIssueButton;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ButtonSize inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation always passes false for attaching, so the parent only supplies layout
        // parameters. Attaching is done by hand below, and with attachToParent true a null parent
        // makes addView throw NullPointerException.
        View root = inflater.inflate(R.layout.platform_accessibility_sheet, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any addView, so if a view is missing the exception is thrown while root
        // is already attached to parent.
        return bind(root);
    }

    @NonNull
    public static ButtonSize bind(@NonNull View rootView) {
        // id is declared outside the labelled block so it keeps its last value after a break. For
        // example, with closeButton and platformAccessTitle found but boardingMethodIcon absent,
        // id equals R.id.boardingMethodIcon when the message is built.
        int id;
        // Each lookup stores its ID before searching, so after a break the message names the first
        // view that was not found.
        missingId: {
            id = R.id.closeButton;
            ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            id = R.id.platformAccessTitle;
            TextView platformAccessTitle = ViewBindings.findChildViewById(rootView, id);
            if (platformAccessTitle == null) {
                break missingId;
            }

            id = R.id.boardingMethodIcon;
            ImageView boardingMethodIcon = ViewBindings.findChildViewById(rootView, id);
            if (boardingMethodIcon == null) {
                break missingId;
            }

            id = R.id.interchangeOnlyInfo;
            TextView interchangeOnlyInfo = ViewBindings.findChildViewById(rootView, id);
            if (interchangeOnlyInfo == null) {
                break missingId;
            }

            id = R.id.platformAccessInfo;
            TextView platformAccessInfo = ViewBindings.findChildViewById(rootView, id);
            if (platformAccessInfo == null) {
                break missingId;
            }

            id = R.id.accessibilityInfoList;
            RecyclerView accessibilityInfoList = ViewBindings.findChildViewById(rootView, id);
            if (accessibilityInfoList == null) {
                break missingId;
            }

            id = R.id.interchangeTitle;
            TextView interchangeTitle = ViewBindings.findChildViewById(rootView, id);
            if (interchangeTitle == null) {
                break missingId;
            }

            id = R.id.interchangeList;
            RecyclerView interchangeList = ViewBindings.findChildViewById(rootView, id);
            if (interchangeList == null) {
                break missingId;
            }

            id = R.id.reportIssueButton;
            TextView reportIssueButton = ViewBindings.findChildViewById(rootView, id);
            if (reportIssueButton == null) {
                break missingId;
            }

            // The root cast runs only after all nine lookups succeed, so a missing child is
            // reported first, and a root that is not a ConstraintLayout fails here with
            // ClassCastException.
            return new ButtonSize((ConstraintLayout) rootView, closeButton, platformAccessTitle,
                    boardingMethodIcon, interchangeOnlyInfo, platformAccessInfo,
                    accessibilityInfoList, interchangeTitle, interchangeList, reportIssueButton);
        }
        // Resources.getResourceName turns the numeric id into its full package:type/entry name for
        // the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
