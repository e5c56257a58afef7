/*
 * Binds a card layout whose root is a CardView holding a content area, a close button, an image
 * and a label. inflate builds the view from the card_button layout and hands it to bind, which
 * finds each child by id and throws naming the first missing one. The same CardView instance is
 * stored as both root and cardView, so getRoot and cardView return one object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.R;

public final class CardButtonBinding implements ViewBinding {
  @NonNull
  private final CardView root;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView labelText;

  private CardButtonBinding(@NonNull CardView rootView,
      @NonNull ConstraintLayout contentLayout, @NonNull ImageButton closeButton,
      @NonNull CardView cardView, @NonNull ImageView imageView, @NonNull TextView labelText) {
    this.root = rootView;
    this.contentLayout = contentLayout;
    this.closeButton = closeButton;
    this.cardView = cardView;
    this.imageView = imageView;
    this.labelText = labelText;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return root;
  }

  @NonNull
  public static CardButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout params from parent
    // without adding the view. The view is added by hand only when asked, and the binding is
    // returned either way.
    View root = inflater.inflate(R.layout.card_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on the freshly inflated view, so a layout that lacks any required id fails here
    // rather than at a later field access.
    return bind(root);
  }

  @NonNull
  public static CardButtonBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.card_content_layout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.close_button;
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      // The root view itself is the card.
      CardView cardView = (CardView) rootView;

      id = R.id.card_image;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.card_label;
      TextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      // cardView is passed twice, once as the root and once for the cardView field.
      return new CardButtonBinding(cardView, contentLayout, closeButton, cardView,
          imageView, labelText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
