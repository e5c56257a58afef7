/*
 * Binds an already-inflated card whose root is a CardView to seven required children: four text
 * views, a ConstraintLayout, a list and an image. bind looks them up in a fixed order and throws a
 * NullPointerException with the resource name of the first id it cannot resolve. Only after all
 * seven succeed is the root cast and the binding built through the private constructor.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ResourceIds;

public final class JourneyCardBinding implements ViewBinding {
  @NonNull
  private final CardView root;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final RecyclerView listView;

  /**
   * Same object as root, because bind passes the cast root view for both parameters.
   */
  @NonNull
  public final CardView cardView;

  @NonNull
  public final TextView subtitleView;

  /**
   * Looked up under an id that InterceptCardBinding does not use; the other six child ids match
   * that binding's lookups.
   */
  @NonNull
  public final TextView durationView;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final TextView statusView;

  private JourneyCardBinding(@NonNull CardView rootView, @NonNull TextView titleView,
      @NonNull ConstraintLayout contentLayout, @NonNull RecyclerView listView,
      @NonNull CardView cardView, @NonNull TextView subtitleView, @NonNull TextView durationView,
      @NonNull ImageView iconView, @NonNull TextView statusView) {
    this.root = rootView;
    this.titleView = titleView;
    this.contentLayout = contentLayout;
    this.listView = listView;
    this.cardView = cardView;
    this.subtitleView = subtitleView;
    this.durationView = durationView;
    this.iconView = iconView;
    this.statusView = statusView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return root;
  }

  @NonNull
  public static JourneyCardBinding bind(@NonNull View rootView) {
    // Required children are looked up in order; the first missing ID is reported.
    int id;
    missingId: {
      id = ResourceIds.resIdLowerV0;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = ResourceIds.resIdLowerW0;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = ResourceIds.resIdLowerX0;
      RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = ResourceIds.resIdUpperB0;
      TextView subtitleView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      id = ResourceIds.resIdUpperC0;
      TextView durationView = ViewBindings.findChildViewById(rootView, id);
      if (durationView == null) {
        break missingId;
      }

      id = ResourceIds.resIdUpperE0;
      ImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = ResourceIds.resIdUpperG0;
      TextView statusView = ViewBindings.findChildViewById(rootView, id);
      if (statusView == null) {
        break missingId;
      }

      // The cast comes last, so a layout missing a child reports the missing id rather than
      // throwing ClassCastException.
      CardView cardView = (CardView) rootView;

      return new JourneyCardBinding((CardView) rootView, titleView, contentLayout, listView,
          cardView, subtitleView, durationView, iconView, statusView);
    }
    // For example, with the title present but the content layout missing, the second break fires
    // and id still holds the content layout's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
