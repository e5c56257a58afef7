/*
 * Wraps an already inflated layout with a ConstraintLayout root and gives typed access to
 * seventeen of its descendants, among them a StopTopLineDisruptionsView. bind is the only way in,
 * because the constructor is private. bind resolves each child id in a fixed order and stops at
 * the first one it cannot find, throwing with that id's name. Only when every lookup succeeds does
 * it pass all the views to the constructor. All fields are final, so a binding never changes which
 * views it points to.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.res.ResourceIds;
import uk.gov.valbelix.tflgo.view.ui.common.StopTopLineDisruptionsView;

/**
 * Bind-only binding for a ConstraintLayout root with seventeen required views. There is no
 * optional slot, so any absent id throws.
 */
public final class DisruptionsBinding implements androidx.viewbinding.ViewBinding {
  /**
   * Returned by getRoot. This is the same view that was passed to bind, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final LinearLayout firstRow;

  @NonNull
  public final ImageView firstIcon;

  @NonNull
  public final CardView firstCard;

  @NonNull
  public final TextView firstTitle;

  @NonNull
  public final TextView firstDetail;

  @NonNull
  public final LinearLayout secondRow;

  @NonNull
  public final ImageView secondIcon;

  @NonNull
  public final LinearLayout thirdRow;

  @NonNull
  public final CardView secondCard;

  /**
   * Typed as StopTopLineDisruptionsView rather than a plain View, so callers can reach its members
   * without a cast.
   */
  @NonNull
  public final StopTopLineDisruptionsView disruptionsView;

  @NonNull
  public final LinearLayout fourthRow;

  @NonNull
  public final CardView thirdCard;

  @NonNull
  public final ImageView fourthIcon;

  @NonNull
  public final LinearLayout fifthRow;

  @NonNull
  public final TextView fifthTitle;

  @NonNull
  public final TextView sixthTitle;

  @NonNull
  public final TextView seventhTitle;

  /**
   * Stores each argument exactly as given and checks nothing, because bind has already made sure
   * every view is non-null.
   */
  private DisruptionsBinding(@NonNull ConstraintLayout root, @NonNull LinearLayout firstRow,
      @NonNull ImageView firstIcon, @NonNull CardView firstCard, @NonNull TextView firstTitle,
      @NonNull TextView firstDetail, @NonNull LinearLayout secondRow, @NonNull ImageView secondIcon,
      @NonNull LinearLayout thirdRow, @NonNull CardView secondCard,
      @NonNull StopTopLineDisruptionsView disruptionsView, @NonNull LinearLayout fourthRow,
      @NonNull CardView thirdCard, @NonNull ImageView fourthIcon, @NonNull LinearLayout fifthRow,
      @NonNull TextView fifthTitle, @NonNull TextView sixthTitle, @NonNull TextView seventhTitle) {
    this.root = root;
    this.firstRow = firstRow;
    this.firstIcon = firstIcon;
    this.firstCard = firstCard;
    this.firstTitle = firstTitle;
    this.firstDetail = firstDetail;
    this.secondRow = secondRow;
    this.secondIcon = secondIcon;
    this.thirdRow = thirdRow;
    this.secondCard = secondCard;
    this.disruptionsView = disruptionsView;
    this.fourthRow = fourthRow;
    this.thirdCard = thirdCard;
    this.fourthIcon = fourthIcon;
    this.fifthRow = fifthRow;
    this.fifthTitle = fifthTitle;
    this.sixthTitle = sixthTitle;
    this.seventhTitle = seventhTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the view the binding was built from, so callers can attach or inspect the whole
    // layout.
    return root;
  }

  @NonNull
  public static DisruptionsBinding bind(@NonNull View rootView) {
    // id holds the resource id of the lookup in progress. After a break it is the id that failed,
    // and the code after the block turns it into a name.
    int id;
    // Lookups run in a fixed order, and when several views are missing only the first is named.
    // For example, firstRow is reported even if seventhTitle is also missing.
    missingId: {
      id = ResourceIds.resIdLowerF1;
      // findChildViewById searches the descendants of rootView. A view that is found with a
      // different class throws ClassCastException at this cast, not the missing-view exception.
      LinearLayout firstRow = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (firstRow == null) {
        break missingId;
      }

      id = ResourceIds.resIdLowerG1;
      ImageView firstIcon = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (firstIcon == null) {
        break missingId;
      }

      id = ResourceIds.resIdLowerH1;
      CardView firstCard = (CardView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (firstCard == null) {
        break missingId;
      }

      id = ResourceIds.resIdLowerI1;
      TextView firstTitle = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (firstTitle == null) {
        break missingId;
      }

      id = ResourceIds.resIdLowerG2;
      // Reordering these blocks changes which id a failing layout reports, but not which layouts
      // pass.
      TextView firstDetail = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (firstDetail == null) {
        break missingId;
      }

      id = ResourceIds.resIdLowerJ2;
      LinearLayout secondRow = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (secondRow == null) {
        break missingId;
      }

      id = ResourceIds.resIdLowerK2;
      ImageView secondIcon = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (secondIcon == null) {
        break missingId;
      }

      id = ResourceIds.resIdLowerL2;
      LinearLayout thirdRow = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (thirdRow == null) {
        break missingId;
      }

      id = ResourceIds.resIdLowerM2;
      CardView secondCard = (CardView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (secondCard == null) {
        break missingId;
      }

      id = ResourceIds.resIdLowerO2;
      // The cast requires exactly a StopTopLineDisruptionsView under this id. A different view
      // there throws ClassCastException, not the missing-view exception.
      StopTopLineDisruptionsView disruptionsView =
          (StopTopLineDisruptionsView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      // Casting null succeeds in Java, so an absent view passes the cast above and is still caught
      // by this check.
      if (disruptionsView == null) {
        break missingId;
      }

      id = ResourceIds.resIdUpperU2;
      LinearLayout fourthRow = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (fourthRow == null) {
        break missingId;
      }

      id = ResourceIds.resIdUpperV2;
      CardView thirdCard = (CardView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (thirdCard == null) {
        break missingId;
      }

      id = ResourceIds.resIdUpperW2;
      ImageView fourthIcon = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (fourthIcon == null) {
        break missingId;
      }

      // Lookups do not check for duplicate ids. If two ResourceIds constants held the same value,
      // both fields would get the same view.
      id = ResourceIds.resIdLowerTa;
      LinearLayout fifthRow = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (fifthRow == null) {
        break missingId;
      }

      id = ResourceIds.resIdLowerUa;
      TextView fifthTitle = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (fifthTitle == null) {
        break missingId;
      }

      id = ResourceIds.resIdLowerVa;
      TextView sixthTitle = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (sixthTitle == null) {
        break missingId;
      }

      id = ResourceIds.resIdLowerWa;
      TextView seventhTitle = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (seventhTitle == null) {
        break missingId;
      }

      // Argument order must match the constructor parameters. Several share a type, five
      // LinearLayouts and three CardViews, so a swap still compiles.
      return new DisruptionsBinding((ConstraintLayout) rootView, firstRow, firstIcon, firstCard,
          firstTitle, firstDetail, secondRow, secondIcon, thirdRow, secondCard, disruptionsView,
          fourthRow, thirdCard, fourthIcon, fifthRow, fifthTitle, sixthTitle, seventhTitle);
    }
    // id is always assigned here, since every break follows a write to it.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is built from getResourceName of the failing id. For example, when only the
    // disruptions view is absent, it names that id. No partial binding is returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
