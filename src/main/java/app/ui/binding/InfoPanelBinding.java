/*
 * Binds a ConstraintLayout root to its three required text views; bind is the only entry point and
 * expects an already inflated view, checking IDs in the order first, second, third.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.res.ResourceIds;

public final class InfoPanelBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final TextView secondText;

  @NonNull
  public final TextView thirdText;

  @NonNull
  public final ConstraintLayout innerPanel;

  private InfoPanelBinding(@NonNull ConstraintLayout root, @NonNull TextView firstText,
      @NonNull TextView secondText, @NonNull TextView thirdText,
      @NonNull ConstraintLayout innerPanel) {
    this.root = root;
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = thirdText;
    this.innerPanel = innerPanel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static InfoPanelBinding bind(@NonNull View rootView) {
    // On any null lookup the block is left with id still set to that lookup's ID, which the
    // message below resolves to a resource name; e.g. if the second lookup fails, the error names
    // the second ID and the third is never tried.
    int id;
    missingId: {
      id = ResourceIds.resIdUpperX;
      TextView firstText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = ResourceIds.resIdUpperY;
      TextView secondText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = ResourceIds.resIdLowerP0;
      TextView thirdText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (thirdText == null) {
        break missingId;
      }

      // innerPanel is the root view itself, so it and getRoot return the same object.
      ConstraintLayout innerPanel = (ConstraintLayout) rootView;

      return new InfoPanelBinding((ConstraintLayout) rootView, firstText, secondText, thirdText,
          innerPanel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
