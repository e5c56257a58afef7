/*
 * Binds a ConstraintLayout card with a heading, an image, an action button, body text, an inner
 * content layout and footer text. bind finds the six children by id in that order, stops at the
 * first one it cannot find, and throws with that id's resource name. Only when all six exist does
 * it cast the root and build the immutable binding. There is no inflate method here, so callers
 * must already hold the inflated view.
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

import app.resources.R;

public final class ContentCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final TextView headingText;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final TextView bodyText;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final TextView footerText;

  private ContentCardBinding(@NonNull ConstraintLayout rootView, @NonNull TextView headingText,
      @NonNull ImageView imageView, @NonNull Button actionButton, @NonNull TextView bodyText,
      @NonNull ConstraintLayout contentLayout, @NonNull TextView footerText) {
    this.root = rootView;
    this.headingText = headingText;
    this.imageView = imageView;
    this.actionButton = actionButton;
    this.bodyText = bodyText;
    this.contentLayout = contentLayout;
    this.footerText = footerText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ContentCardBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup reassigns id before searching, so when a break jumps out, the value left in id
    // is the one that failed. For example, if the heading and image exist but
    // content_action_button does not, the message names content_action_button.
    missingId: {
      id = R.id.heading_text;
      TextView headingText = ViewBindings.findChildViewById(rootView, id);
      if (headingText == null) {
        break missingId;
      }

      id = R.id.content_image;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.content_action_button;
      Button actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.body_text;
      TextView bodyText = ViewBindings.findChildViewById(rootView, id);
      if (bodyText == null) {
        break missingId;
      }

      id = R.id.content_layout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.footer_text;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      return new ContentCardBinding((ConstraintLayout) rootView, headingText, imageView,
          actionButton, bodyText, contentLayout, footerText);
    }
    // getResourceName turns the numeric id back into its package:type/name form, so the exception
    // text is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
