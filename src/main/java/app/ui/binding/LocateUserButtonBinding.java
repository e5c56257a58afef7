/*
 * Wraps a view whose root is itself the locate-user floating action button, with no children to
 * look up. bind rejects null with a NullPointerException and casts the root, so a view of any
 * other type fails with ClassCastException. button and the root are the same object.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import uk.gov.valbelix.tflgo.view.ui.common.LocateUserFloatingActionButton;

public final class LocateUserButtonBinding implements ViewBinding {
  @NonNull
  private final LocateUserFloatingActionButton rootView;

  @NonNull
  public final LocateUserFloatingActionButton button;

  private LocateUserButtonBinding(@NonNull LocateUserFloatingActionButton rootView,
      @NonNull LocateUserFloatingActionButton button) {
    this.rootView = rootView;
    this.button = button;
  }

  @Override
  @NonNull
  public LocateUserFloatingActionButton getRoot() {
    return rootView;
  }

  @NonNull
  public static LocateUserButtonBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    LocateUserFloatingActionButton button = (LocateUserFloatingActionButton) rootView;

    return new LocateUserButtonBinding((LocateUserFloatingActionButton) rootView, button);
  }
}
