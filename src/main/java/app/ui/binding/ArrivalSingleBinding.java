/*
 * Wraps a card layout whose root is a CardView and keeps direct references to its title, subtitle,
 * details, footer and list views. bind looks each child up once by id and stops with a
 * NullPointerException naming the first one not found. inflate builds the layout and hands its
 * root to bind, so callers use these fields instead of repeated lookups.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ResIdsOne;
import app.res.ResourceIds;

public final class ArrivalSingleBinding implements ViewBinding {
    private final CardView root;

    /**
     * The same object as root, exposed as a public field; bind passes the cast root view for both.
     */
    public final CardView cardView;

    public final TextView titleText;

    public final TextView subtitleText;

    public final LinearLayout detailsContainer;

    public final TextView footerText;

    public final RecyclerView itemList;

    private ArrivalSingleBinding(CardView root, CardView cardView, TextView titleText, TextView
            subtitleText, LinearLayout detailsContainer, TextView footerText, RecyclerView itemList) {
        this.root = root;
        this.cardView = cardView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.detailsContainer = detailsContainer;
        this.footerText = footerText;
        this.itemList = itemList;
    }

    @Override
    public CardView getRoot() {
        return root;
    }

    /**
     * rootView must be a CardView, since it is cast before any lookup; any other root type throws
     * ClassCastException before the missing-view check runs.
     */
    public static ArrivalSingleBinding bind(View rootView) {
        // Each required child is looked up in turn; the first missing one is reported by its resource name.
        int id;
        // A failed lookup breaks past the return to the shared error path, and id still holds the
        // id just tried; e.g. with the footer absent, id equals cardFooterText when the message is
        // built.
        missingId: {
            CardView cardView = (CardView) rootView;

            id = ResourceIds.cardTitleText;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = ResourceIds.cardSubtitleText;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = ResourceIds.cardDetailsContainer;
            LinearLayout detailsContainer = ViewBindings.findChildViewById(rootView, id);
            if (detailsContainer == null) {
                break missingId;
            }

            id = ResourceIds.cardFooterText;
            TextView footerText = ViewBindings.findChildViewById(rootView, id);
            if (footerText == null) {
                break missingId;
            }

            id = ResourceIds.cardItemList;
            RecyclerView itemList = ViewBindings.findChildViewById(rootView, id);
            if (itemList == null) {
                break missingId;
            }

            return new ArrivalSingleBinding(cardView, cardView, titleText, subtitleText,
                    detailsContainer, footerText, itemList);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static ArrivalSingleBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean
            attachToParent) {
        // Inflating with attachToParent false returns the inflated view itself, where true would
        // return the parent; parent still supplies layout params, and the view is added by hand
        // when asked.
        View root = inflater.inflate(ResIdsOne.itemCard2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
