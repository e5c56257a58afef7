/*
 * Binds a ConstraintLayout with a primary and a secondary text view; bind takes an inflated view,
 * looks up both IDs in that order and throws naming the first one missing.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.res.ResourceIds;

public final class TextPairBinding2 implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final TextView primaryText;

  @NonNull
  public final TextView secondaryText;

  private TextPairBinding2(@NonNull ConstraintLayout root, @NonNull TextView primaryText,
      @NonNull TextView secondaryText) {
    this.root = root;
    this.primaryText = primaryText;
    this.secondaryText = secondaryText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static TextPairBinding2 bind(@NonNull View rootView) {
    // The labeled block lets each failed lookup jump straight to the error path with id left at
    // the ID that failed.
    int id;
    missingId: {
      id = ResourceIds.resIdLowerM5;
      TextView primaryText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (primaryText == null) {
        break missingId;
      }

      id = ResourceIds.resIdLowerO5;
      TextView secondaryText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (secondaryText == null) {
        break missingId;
      }

      // Both children must be found before the root is cast and wrapped; a root of another type
      // fails the cast.
      return new TextPairBinding2((ConstraintLayout) rootView, primaryText, secondaryText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
