/*
 * Binds the time machine header layout: a title, a subtitle and a cross button of type
 * TFLTopAppBarButtonView. Only bind exists, and MainScreenBinding.bind calls it on the included
 * header view. It looks up the three children in order and throws on the first one absent.
 */
package databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uk.gov.valbelix.tflgo.R;
import uk.gov.valbelix.tflgo.view.main_app.TFLTopAppBarButtonView;

/**
 * Binds time_machine_header, the header that the time machine screen includes.
 */
public final class TimeMachineHeaderBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView title;

    @NonNull
    public final TextView subtitle;

    @NonNull
    public final TFLTopAppBarButtonView crossBtn;

    private TimeMachineHeaderBinding(@NonNull ConstraintLayout rootView, @NonNull TextView title,
            @NonNull TextView subtitle, @NonNull TFLTopAppBarButtonView crossBtn) {
        this.rootView = rootView;
        this.title = title;
        this.subtitle = subtitle;
        this.crossBtn = crossBtn;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TimeMachineHeaderBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup stores its ID before searching, so after a break the message names the first
        // view that was not found.
        missingId: {
            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = R.id.subtitle;
            TextView subtitle = ViewBindings.findChildViewById(rootView, id);
            if (subtitle == null) {
                break missingId;
            }

            id = R.id.crossBtn;
            // findChildViewById is generic, so its result is cast unchecked by this assignment; a
            // view of another class with this ID throws ClassCastException here, not the
            // NullPointerException below.
            TFLTopAppBarButtonView crossBtn = ViewBindings.findChildViewById(rootView, id);
            if (crossBtn == null) {
                break missingId;
            }

            return new TimeMachineHeaderBinding((ConstraintLayout) rootView, title, subtitle,
                    crossBtn);
        }
        // For example, if subtitle is missing, title is found, id holds R.id.subtitle, and
        // MainScreenBinding.bind receives this exception before it looks up tvTitleTimeMachine.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
