/*
 * Wraps an already inflated app bar whose root is an AppBarLayout and keeps typed references to
 * its three top-bar buttons. bind is the only way to build one. It casts the root, finds each
 * button by id in a fixed order, and either returns the filled binding or throws naming the first
 * id it could not find. Every field is final and set once in the private constructor, so the
 * binding never changes after bind returns.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import app.resources.R;
import uk.gov.valbelix.tflgo.view.main_app.TFLTopAppBarButtonView;

public final class AppBarButtonsBinding implements ViewBinding {
  @NonNull
  private final AppBarLayout root;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final TFLTopAppBarButtonView firstButton;

  @NonNull
  public final TFLTopAppBarButtonView secondButton;

  @NonNull
  public final TFLTopAppBarButtonView thirdButton;

  private AppBarButtonsBinding(@NonNull AppBarLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull TFLTopAppBarButtonView firstButton,
      @NonNull TFLTopAppBarButtonView secondButton,
      @NonNull TFLTopAppBarButtonView thirdButton) {
    this.root = rootView;
    this.appBarLayout = appBarLayout;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.thirdButton = thirdButton;
  }

  @Override
  @NonNull
  public AppBarLayout getRoot() {
    return root;
  }

  @NonNull
  public static AppBarButtonsBinding bind(@NonNull View rootView) {
    // The cast runs before any lookup, so a root that is not an AppBarLayout fails with
    // ClassCastException rather than the missing-id message.
    AppBarLayout appBarLayout = (AppBarLayout) rootView;

    int id;
    // id always holds the last id tried, and each break leaves the block with that id still set,
    // so the message below names exactly the first missing view.
    missingId: {
      id = R.id.first_button;
      TFLTopAppBarButtonView firstButton = ViewBindings.findChildViewById(rootView, id);
      if (firstButton == null) {
        break missingId;
      }

      id = R.id.left_button;
      TFLTopAppBarButtonView secondButton = ViewBindings.findChildViewById(rootView, id);
      if (secondButton == null) {
        break missingId;
      }

      id = R.id.third_button;
      TFLTopAppBarButtonView thirdButton = ViewBindings.findChildViewById(rootView, id);
      if (thirdButton == null) {
        break missingId;
      }

      return new AppBarButtonsBinding((AppBarLayout) rootView, appBarLayout, firstButton,
          secondButton, thirdButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
