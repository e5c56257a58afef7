/*
 * Wraps a ConstraintLayout root that has no child views to look up, so binding is only a null
 * check and a cast.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * A binding with no child views: the included layout's root only.
 */
public final class FooterBinding2 implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private FooterBinding2(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FooterBinding2 bind(@NonNull View rootView) {
    // Without this check a null root would pass the cast and be stored as the binding's root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new FooterBinding2((ConstraintLayout) rootView);
  }
}
