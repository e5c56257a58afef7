/*
 * Binds the main app bar: an AppBarLayout root with left, middle and right top-bar buttons, a
 * title TextView, and a nested content view that is itself bound as a StatusItemBinding. bind
 * casts the root, looks up each child by id in order, and hands the content view to
 * StatusItemBinding.bind, so a missing child inside the content can also throw from there. The
 * constructor copies each found view into one or more alias fields, and all fields are final
 * references to the views found during bind.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import app.resources.R;
import uk.gov.valbelix.tflgo.view.main_app.TFLTopAppBarButtonView;

public final class MainAppBarBinding implements ViewBinding {
  @NonNull
  private final AppBarLayout root;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final TFLTopAppBarButtonView leftButton;

  @NonNull
  public final StatusItemBinding contentBinding;

  @NonNull
  public final TFLTopAppBarButtonView middleButton;

  @NonNull
  public final TFLTopAppBarButtonView rightButton;

  @NonNull
  public final TextView titleText;

  /**
   * The names the station screens use for the bar and its back (left) and close (right) buttons;
   * the same views as appBarLayout, leftButton and rightButton.
   */
  @NonNull
  public final AppBarLayout appUiBarToolbar;

  @NonNull
  public final TFLTopAppBarButtonView toolbarBackBtn;

  @NonNull
  public final TFLTopAppBarButtonView crossBtn;

  /**
   * The name the platform arrivals screen uses for the title: the same view as titleText.
   */
  @NonNull
  public final TextView toolbarTitle;

  /**
   * The name the search screen uses for the content row: its start-point bar.
   */
  @NonNull
  public final StatusItemBinding startPointBar;

  /**
   * The name the line departures screen uses for the title: the same view as titleText.
   */
  @NonNull
  public final TextView thirdText;

  private MainAppBarBinding(@NonNull AppBarLayout rootView, @NonNull AppBarLayout appBarLayout,
      @NonNull TFLTopAppBarButtonView leftButton, @NonNull StatusItemBinding contentBinding,
      @NonNull TFLTopAppBarButtonView middleButton, @NonNull TFLTopAppBarButtonView rightButton,
      @NonNull TextView titleText) {
    this.root = rootView;
    this.appBarLayout = appBarLayout;
    this.leftButton = leftButton;
    this.contentBinding = contentBinding;
    this.middleButton = middleButton;
    this.rightButton = rightButton;
    this.titleText = titleText;
    // From here each alias copies a primary field's reference. toolbarTitle and thirdText both
    // hold titleText, so three names reach one TextView.
    this.appUiBarToolbar = appBarLayout;
    this.toolbarBackBtn = leftButton;
    this.crossBtn = rightButton;
    this.toolbarTitle = titleText;
    this.startPointBar = contentBinding;
    this.thirdText = titleText;
  }

  @Override
  @NonNull
  public AppBarLayout getRoot() {
    return root;
  }

  @NonNull
  public static MainAppBarBinding bind(@NonNull View rootView) {
    AppBarLayout appBarLayout = (AppBarLayout) rootView;

    // id keeps the last id tried, so the shared throw after the block names the first missing
    // view. The lookups run left_button, content, middle_button, right_button, then title_text.
    int id;
    missingId: {
      id = R.id.left_button;
      TFLTopAppBarButtonView leftButton = ViewBindings.findChildViewById(rootView, id);
      if (leftButton == null) {
        break missingId;
      }

      id = R.id.content;
      View content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }
      // This runs only after the content view is found. If any of the content's own children is
      // missing, that bind throws with the child's id rather than content, and the middle, right
      // and title lookups never run.
      StatusItemBinding contentBinding = StatusItemBinding.bind(content);

      id = R.id.middle_button;
      TFLTopAppBarButtonView middleButton = ViewBindings.findChildViewById(rootView, id);
      if (middleButton == null) {
        break missingId;
      }

      id = R.id.right_button;
      TFLTopAppBarButtonView rightButton = ViewBindings.findChildViewById(rootView, id);
      if (rightButton == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new MainAppBarBinding((AppBarLayout) rootView, appBarLayout, leftButton, contentBinding,
          middleButton, rightButton, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
