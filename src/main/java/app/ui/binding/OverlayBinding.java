/*
 * Binds the map overlay's single required child, the expand-map button, to a typed field, keeping
 * the root as the ConstraintLayout that getRoot returns.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ResourceIds;

/**
 * View binding for the map overlay included by MapHomeBinding and MainScreenBinding2.
 */
public final class OverlayBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton expandMapButton;

  private OverlayBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton expandMapButton) {
    this.rootView = rootView;
    this.expandMapButton = expandMapButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OverlayBinding bind(@NonNull View rootView) {
    int id = ResourceIds.expandMapButton;
    ImageButton expandMapButton = ViewBindings.findChildViewById(rootView, id);
    // With only one lookup, no labeled block is needed. The ID is resolved to its resource name
    // for the message, so a missing button is reported under the expandMapButton entry.
    if (expandMapButton == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new OverlayBinding((ConstraintLayout) rootView, expandMapButton);
  }
}
