/*
 * Wraps an already inflated card row so callers get typed access to its title, content layout, two
 * texts and icon. bind is the only way to build an instance, since the constructor is private. It
 * looks up each child by resource id in turn. It either returns an instance holding all of them or
 * throws, naming the first id it could not find.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.res.ResourceIds;

/**
 * No inflate here. bind expects a CardView root holding five required views.
 */
public final class CardRowBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final CardView root;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final TextView secondText;

  @NonNull
  public final ImageView iconView;

  /**
   * Holds the same object as root, because bind passes rootView for both.
   */
  @NonNull
  public final CardView cardView;

  private CardRowBinding(@NonNull CardView root, @NonNull TextView titleText,
      @NonNull ConstraintLayout contentLayout, @NonNull TextView firstText,
      @NonNull TextView secondText, @NonNull ImageView iconView, @NonNull CardView cardView) {
    this.root = root;
    this.titleText = titleText;
    this.contentLayout = contentLayout;
    this.firstText = firstText;
    this.secondText = secondText;
    this.iconView = iconView;
    this.cardView = cardView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return root;
  }

  /**
   * Gives back a binding in which every field is non-null, or throws.
   */
  @NonNull
  public static CardRowBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets each failed lookup break to the shared error path below, with id
    // still holding the id that failed. A successful run returns from inside the block and never
    // reaches that path.
    missingId: {
      id = ResourceIds.resIdLowerV0;
      // findChildViewById searches the descendants of rootView. A view that is found but has
      // another class throws ClassCastException at this cast, not the missing-view exception.
      TextView titleText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ResourceIds.resIdLowerW0;
      ConstraintLayout contentLayout = (ConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = ResourceIds.resIdUpperB0;
      TextView firstText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = ResourceIds.resIdUpperC0;
      TextView secondText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = ResourceIds.resIdUpperE0;
      ImageView iconView = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      // The root is cast only after every lookup succeeds. A non-CardView root therefore throws
      // ClassCastException only when all ids were found.
      CardView cardView = (CardView) rootView;

      return new CardRowBinding((CardView) rootView, titleText, contentLayout, firstText, secondText,
          iconView, cardView);
    }
    // The reported id is the first missing one in the order titleText, contentLayout, firstText,
    // secondText, iconView.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means no partially filled binding ever reaches a caller.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
