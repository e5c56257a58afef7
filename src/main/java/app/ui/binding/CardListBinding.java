/*
 * Binds a card layout whose root is a CardView to typed fields for its title, subtitle, footer,
 * chip row and list. inflate builds the view tree from a layout resource and hands the root to
 * bind. bind resolves each child by id and either returns a fully populated binding or throws a
 * NullPointerException carrying a resource name. All fields are final and set once by the private
 * constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ResIdsOne;
import app.res.ResourceIds;

public final class CardListBinding implements ViewBinding {
  @NonNull
  private final CardView root;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final RecyclerView listView;

  /**
   * Refers to the same object as root, because bind passes the root view for both parameters.
   */
  @NonNull
  public final CardView cardView;

  @NonNull
  public final TextView subtitleView;

  @NonNull
  public final TextView footerView;

  @NonNull
  public final LinearLayout chipContainer;

  private CardListBinding(@NonNull CardView rootView, @NonNull TextView titleView,
      @NonNull RecyclerView listView, @NonNull CardView cardView,
      @NonNull TextView subtitleView, @NonNull TextView footerView,
      @NonNull LinearLayout chipContainer) {
    this.root = rootView;
    this.titleView = titleView;
    this.listView = listView;
    this.cardView = cardView;
    this.subtitleView = subtitleView;
    this.footerView = footerView;
    this.chipContainer = chipContainer;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return root;
  }

  @NonNull
  public static CardListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached makes the inflater return the layout's own root, which bind needs;
    // passing true would return the parent instead. When attachToParent is true, parent must be
    // non-null so addView can run.
    View root = inflater.inflate(ResIdsOne.resOnev0, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardListBinding bind(@NonNull View rootView) {
    // Required children are looked up in order; the first missing ID is reported.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a CardView throws
      // ClassCastException even when children are also missing.
      CardView cardView = (CardView) rootView;

      id = ResourceIds.resIdUpperN1;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        // break leaves the labelled block with id still holding the id just tried, which the code
        // after the block turns into a resource name for the message.
        break missingId;
      }

      id = ResourceIds.resIdUpperY2;
      TextView subtitleView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      id = ResourceIds.resIdUpperZ2;
      LinearLayout chipContainer = ViewBindings.findChildViewById(rootView, id);
      if (chipContainer == null) {
        break missingId;
      }

      id = ResourceIds.resIdLowerA3;
      TextView footerView = ViewBindings.findChildViewById(rootView, id);
      if (footerView == null) {
        break missingId;
      }

      id = ResourceIds.resIdLowerV5;
      RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      return new CardListBinding((CardView) rootView, titleView, listView, cardView,
          subtitleView, footerView, chipContainer);
    }
    // Reached only through a break. For example, if both the title and the footer are absent, the
    // title is checked first, so the message names the title's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
