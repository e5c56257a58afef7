/*
 * Binds a ConstraintLayout whose one required child is a NotificationMessageView, and can inflate
 * the notification_message layout itself. inflate creates the view and passes it to bind, which
 * casts the root, finds the child by id and throws naming the id if it is absent. The root is
 * stored both as root and as layout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.R;
import uk.gov.valbelix.tflgo.view.NotificationMessageView;

public final class NotificationMessageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final NotificationMessageView notificationView;

  private NotificationMessageBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout layout, @NonNull NotificationMessageView notificationView) {
    this.root = rootView;
    this.layout = layout;
    this.notificationView = notificationView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static NotificationMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false still uses parent for layout params. The view is added
    // only if attachToParent is true, and bind runs on it either way.
    View root = inflater.inflate(R.layout.notification_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationMessageBinding bind(@NonNull View rootView) {
    ConstraintLayout layout = (ConstraintLayout) rootView;

    int id = R.id.notification_view;
    NotificationMessageView notificationView = ViewBindings.findChildViewById(rootView, id);
    // With only one required child, no labelled block is needed, and the throw sits directly in
    // the null branch.
    if (notificationView == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new NotificationMessageBinding((ConstraintLayout) rootView, layout, notificationView);
  }
}
