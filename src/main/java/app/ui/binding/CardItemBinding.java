/*
 * Wraps a card-shaped item view so callers reach its children through typed fields instead of
 * repeated id lookups. The static bind method resolves each child by resource id in a fixed order
 * and throws at the first required child that is absent. Otherwise it passes all found views to
 * the private constructor, and the resulting binding never changes. The root is itself the card,
 * so root and cardView refer to the same object, and three children are optional.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.res.ResourceIds;

public final class CardItemBinding implements androidx.viewbinding.ViewBinding {
  /**
   * Same object as cardView, since bind casts rootView for both.
   */
  @NonNull
  private final CardView root;

  @NonNull
  public final View divider;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final TextView secondText;

  @NonNull
  public final TextView thirdText;

  /**
   * This field and the next two may be null when the bound layout has no view with the matching
   * id, so callers must check them before use.
   */
  @Nullable
  public final TextView fourthText;

  @Nullable
  public final RecyclerView listView;

  @Nullable
  public final TextView footerText;

  private CardItemBinding(@NonNull CardView root, @NonNull View divider,
      @NonNull ConstraintLayout contentLayout, @NonNull CardView cardView,
      @NonNull ImageView iconView, @NonNull TextView firstText, @NonNull TextView secondText,
      @NonNull TextView thirdText, @Nullable TextView fourthText, @Nullable RecyclerView listView,
      @Nullable TextView footerText) {
    this.root = root;
    this.divider = divider;
    this.contentLayout = contentLayout;
    this.cardView = cardView;
    this.iconView = iconView;
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = thirdText;
    this.fourthText = fourthText;
    this.listView = listView;
    this.footerText = footerText;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return root;
  }

  /**
   * Each required lookup first writes its id into id, so when a lookup returns null the break
   * leaves id holding the id that failed. For example, if divider and contentLayout are found but
   * iconView is not, the exception names the iconView id. A found view of another widget type
   * fails its cast with ClassCastException instead.
   */
  @NonNull
  public static CardItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ResourceIds.resIdLowerN1;
      View divider = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = ResourceIds.resIdLowerP1;
      ConstraintLayout contentLayout = (ConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      // The card is the root rather than a child, so it needs no lookup or null check; the cast
      // fails only if rootView is not a CardView, and only after the first two lookups succeed.
      CardView cardView = (CardView) rootView;

      id = ResourceIds.resIdUpperP6;
      ImageView iconView = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = ResourceIds.resIdUpperF8;
      TextView firstText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = ResourceIds.resIdUpperG8;
      TextView secondText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = ResourceIds.resIdUpperN8;
      TextView thirdText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (thirdText == null) {
        break missingId;
      }

      // These views are not required and may be null.
      TextView fourthText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, ResourceIds.resIdUpperV8);
      RecyclerView listView = (RecyclerView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, ResourceIds.resIdUpperW8);
      TextView footerText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, ResourceIds.resIdUpperY8);

      return new CardItemBinding((CardView) rootView, divider, contentLayout, cardView, iconView,
          firstText, secondText, thirdText, fourthText, listView, footerText);
    }
    // Reached only through a break, so id is the missing view's id; getResourceName turns it into
    // a readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
