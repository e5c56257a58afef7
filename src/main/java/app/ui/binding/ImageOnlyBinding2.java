/*
 * Wraps a ConstraintLayout root that must contain one image child. bind finds the icon by id and
 * throws a NullPointerException with the resource name if it is missing. It hands the root in as
 * both the root view and the container, which the constructor also exposes as bannerLayout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ResourceIds;

public final class ImageOnlyBinding2 implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ImageView iconImage;

  /** The bus stop screen's name for the container. */
  @NonNull
  public final ConstraintLayout bannerLayout;

  private ImageOnlyBinding2(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull ImageView iconImage) {
    this.rootView = rootView;
    this.container = container;
    this.iconImage = iconImage;
    // bannerLayout, container and rootView all refer to the same ConstraintLayout, so changes made
    // through any of them affect one view.
    this.bannerLayout = container;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageOnlyBinding2 bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ResourceIds.imageOnlyIconImage;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      ConstraintLayout container = (ConstraintLayout) rootView;

      return new ImageOnlyBinding2((ConstraintLayout) rootView, container, iconImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
