/*
 * Binds a ConstraintLayout item with an image, a button and two text views, looked up by id in the
 * order leading icon, trailing button, action, label. The first lookup that fails ends bind with a
 * NullPointerException naming that view's resource. The caller inflates the layout itself and
 * passes its root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ResourceIds;

public final class ArticleMapBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView action;

  /**
   * Not a child view: it is the root layout again, passed by bind for both rootView and icon.
   */
  @NonNull
  public final ConstraintLayout icon;

  @NonNull
  public final TextView label;

  @NonNull
  public final ImageView leadingIcon;

  @NonNull
  public final Button trailingButton;

  /**
   * The arguments follow the field order, not the order of the lookups in bind.
   */
  private ArticleMapBinding(@NonNull ConstraintLayout rootView, @NonNull TextView action,
      @NonNull ConstraintLayout icon, @NonNull TextView label, @NonNull ImageView leadingIcon,
      @NonNull Button trailingButton) {
    this.rootView = rootView;
    this.action = action;
    this.icon = icon;
    this.label = label;
    this.leadingIcon = leadingIcon;
    this.trailingButton = trailingButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ArticleMapBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = ResourceIds.resIdLowerT1;
      ImageView leadingIcon = ViewBindings.findChildViewById(rootView, id);
      if (leadingIcon == null) {
        break missingId;
      }

      id = ResourceIds.resIdLowerN3;
      Button trailingButton = ViewBindings.findChildViewById(rootView, id);
      if (trailingButton == null) {
        break missingId;
      }

      // The cast sits between the lookups: a missing leading icon or button is reported before a
      // wrong root type can throw ClassCastException, while the two text lookups run only after
      // the cast.
      ConstraintLayout icon = (ConstraintLayout) rootView;

      id = ResourceIds.resIdUpperN5;
      TextView action = ViewBindings.findChildViewById(rootView, id);
      if (action == null) {
        break missingId;
      }

      id = ResourceIds.resIdUpperO5;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      return new ArticleMapBinding(icon, action, icon, label, leadingIcon, trailingButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
