/*
 * Binds a list row with four TextViews and a close ImageView under a ConstraintLayout root.
 * inflate creates the row from LayoutIds.listItem and passes it to bind. bind looks up the five
 * children by id and throws a NullPointerException naming the first one absent. bind can also be
 * called directly on a row that is already inflated.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ResourceIds;

public final class ListItemBinding implements ViewBinding {
    /**
     * Holds the view found under ResourceIds.itemTitle, which the constructor receives as title.
     */
    @NonNull
    public final TextView routeName;

    @NonNull
    private final ConstraintLayout rootLayout;

    /**
     * Holds the view found under ResourceIds.itemSubtitle, which the constructor receives as
     * subtitle.
     */
    @NonNull
    public final TextView routeDisruption;

    @NonNull
    public final TextView status;

    @NonNull
    public final TextView time;

    @NonNull
    public final ImageView closeButton;

    private ListItemBinding(@NonNull ConstraintLayout rootLayout, @NonNull TextView title,
            @NonNull TextView subtitle, @NonNull TextView status, @NonNull TextView time,
            @NonNull ImageView closeButton) {
        this.rootLayout = rootLayout;
        this.routeName = title;
        this.routeDisruption = subtitle;
        this.status = status;
        this.time = time;
        this.closeButton = closeButton;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ListItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params without attaching, so the row's own root is returned
        // for bind. When attachToParent is true, the parent must be non-null for addView.
        View view = inflater.inflate(LayoutIds.listItem, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static ListItemBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = ResourceIds.itemTitle;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = ResourceIds.itemSubtitle;
            TextView subtitle = ViewBindings.findChildViewById(rootView, id);
            if (subtitle == null) {
                break missingId;
            }

            id = ResourceIds.itemStatus;
            TextView status = ViewBindings.findChildViewById(rootView, id);
            if (status == null) {
                break missingId;
            }

            id = ResourceIds.itemTime;
            TextView time = ViewBindings.findChildViewById(rootView, id);
            if (time == null) {
                break missingId;
            }

            // The one id in this bind taken directly from the generated R class rather than from
            // ResourceIds; the lookup and the error handling are the same as for the other ids.
            id = uk.gov.valbelix.tflgo.R.id.itemCloseButton;
            ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            return new ListItemBinding((ConstraintLayout) rootView, title, subtitle, status, time,
                    closeButton);
        }
        // id names the view that came back null; for example, it is itemStatus when title and
        // subtitle exist but status does not.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
