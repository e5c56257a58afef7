/*
 * Binds an app bar layout whose only required child is a title TextView, exposing the root, the
 * bar and the title under two field names. bind finds the title by id and throws naming that id if
 * it is absent.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import app.resources.R;

public final class AppBarTextBinding implements ViewBinding {
  @NonNull
  private final AppBarLayout root;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final TextView titleText;

  /**
   * The name the stop disruptions screen uses for the bar's text, which closes the screen.
   */
  @NonNull
  public final TextView closeBtn;

  private AppBarTextBinding(@NonNull AppBarLayout rootView, @NonNull AppBarLayout appBarLayout,
      @NonNull TextView titleText) {
    this.root = rootView;
    this.appBarLayout = appBarLayout;
    this.titleText = titleText;
    // Both fields point at one view, so text or listeners set through either name act on the same
    // TextView.
    this.closeBtn = titleText;
  }

  @Override
  @NonNull
  public AppBarLayout getRoot() {
    return root;
  }

  @NonNull
  public static AppBarTextBinding bind(@NonNull View rootView) {
    // The root serves as both root and appBarLayout, and this cast fails with ClassCastException
    // before the title lookup if the root has another type.
    AppBarLayout appBarLayout = (AppBarLayout) rootView;

    int id;
    missingId: {
      id = R.id.toolbar_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new AppBarTextBinding((AppBarLayout) rootView, appBarLayout, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
