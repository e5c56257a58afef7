/*
 * Holds typed references to a ConstraintLayout item with two text views and an image, each found
 * by id in bind. The caller inflates the layout and passes its root in. A missing child stops
 * binding with a NullPointerException naming that child's resource.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ResourceIds;

public final class ArticleImageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Not a child view: bind passes the same cast root for both rootView and icon, so the two fields
   * are one object.
   */
  @NonNull
  public final ConstraintLayout icon;

  @NonNull
  public final TextView title;

  @NonNull
  public final ImageView label;

  @NonNull
  public final TextView underline;

  private ArticleImageBinding(@NonNull ConstraintLayout rootView, @NonNull TextView title,
      @NonNull ImageView label, @NonNull ConstraintLayout icon, @NonNull TextView underline) {
    this.rootView = rootView;
    this.icon = icon;
    this.title = title;
    this.label = label;
    this.underline = underline;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ArticleImageBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = ResourceIds.resIdUpperI5;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = ResourceIds.resIdUpperK5;
      ImageView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      // The cast runs only after the title and label lookups succeed, so either missing view is
      // reported before a root of the wrong type would throw ClassCastException.
      ConstraintLayout icon = (ConstraintLayout) rootView;

      id = ResourceIds.resIdUpperT5;
      TextView underline = ViewBindings.findChildViewById(rootView, id);
      if (underline == null) {
        break missingId;
      }

      return new ArticleImageBinding(icon, title, label, icon, underline);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
