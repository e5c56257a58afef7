/*
 * Binds a section holding a Compose loading view, an error image and a status text under a
 * ConstraintLayout root. It has no inflate, so callers pass in a view that is already inflated.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ResourceIds;

/**
 * View binding for the loading and error section included by MainScreenBinding and
 * ScreenWithListBinding.
 */
public final class SectionOneBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ComposeView loadingView;

  @NonNull
  public final ImageView errorImage;

  @NonNull
  public final TextView statusText;

  private SectionOneBinding(@NonNull ConstraintLayout rootView, @NonNull ComposeView loadingView,
      @NonNull ImageView errorImage, @NonNull TextView statusText) {
    this.rootView = rootView;
    this.loadingView = loadingView;
    this.errorImage = errorImage;
    this.statusText = statusText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SectionOneBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump past the constructor to the shared throw at
    // its end. At that point id is still set to the child that was not found.
    missingId: {
      id = ResourceIds.loadingView;
      ComposeView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = ResourceIds.errorImage;
      ImageView errorImage = ViewBindings.findChildViewById(rootView, id);
      if (errorImage == null) {
        break missingId;
      }

      id = ResourceIds.statusText;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      // Built only when all three lookups succeed. A root that is not a ConstraintLayout fails on
      // this cast.
      return new SectionOneBinding((ConstraintLayout) rootView, loadingView, errorImage, statusText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
