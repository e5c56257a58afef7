/*
 * Binds the stop screen layout, rooted at a CoordinatorLayout, to its header, list, container,
 * footer, title and scroll view, where header and footer are nested bindings built through
 * FlowHeaderBinding and MainAppBarBinding. inflate builds the tree and defers to bind; bind walks
 * six IDs in a fixed order and throws on the first absent one. The three alias fields are filled
 * in the constructor from the same arguments, so each pair points to one object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import app.res.ResIdsOne;
import app.res.ResourceIds;

public final class StopFragmentBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final CoordinatorLayout root;

  @NonNull
  public final FlowHeaderBinding header;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final MainAppBarBinding footer;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final NestedScrollView scrollView;

  /**
   * The names the line departures screen uses: the live button is the header, the footer section
   * the app bar, the arrivals list the recycler view.
   */
  @NonNull
  public final FlowHeaderBinding arrivalsLiveButton;

  @NonNull
  public final MainAppBarBinding footerSection;

  @NonNull
  public final RecyclerView arrivalsRecyclerView;

  private StopFragmentBinding(@NonNull CoordinatorLayout root, @NonNull FlowHeaderBinding header,
      @NonNull RecyclerView recyclerView, @NonNull ConstraintLayout container,
      @NonNull MainAppBarBinding footer, @NonNull TextView titleText,
      @NonNull NestedScrollView scrollView) {
    this.root = root;
    this.header = header;
    this.recyclerView = recyclerView;
    this.container = container;
    this.footer = footer;
    this.titleText = titleText;
    this.scrollView = scrollView;
    // Assigning aliases from the constructor arguments keeps them final and equal to their
    // counterparts; a new alias needs both a field and a line here.
    this.arrivalsLiveButton = header;
    this.footerSection = footer;
    this.arrivalsRecyclerView = recyclerView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return root;
  }

  @NonNull
  public static StopFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StopFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes false for attach; attaching is done here only when asked, and then
    // parent must not be null.
    View root = inflater.inflate(ResIdsOne.resOnee, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StopFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ResourceIds.resIdUpperH;
      View header = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // The header's nested binding is built as soon as its view is found, before the list is
      // looked up, so the nested bind runs even if a later ID turns out to be missing.
      FlowHeaderBinding binding_header = FlowHeaderBinding.bind(header);

      id = ResourceIds.resIdUpperG;
      RecyclerView recyclerView = (RecyclerView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = ResourceIds.resIdUpperN;
      ConstraintLayout container = (ConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = ResourceIds.resIdLowerY3;
      View footer = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }
      MainAppBarBinding binding_footer = MainAppBarBinding.bind(footer);

      id = ResourceIds.resIdLowerL4;
      TextView titleText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ResourceIds.resIdLowerI7;
      NestedScrollView scrollView = (NestedScrollView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // rootView is cast to CoordinatorLayout here, so bind requires the given view to be that
      // type or the cast throws.
      return new StopFragmentBinding((CoordinatorLayout) rootView, binding_header, recyclerView,
          container, binding_footer, titleText, scrollView);
    }
    // id names the first failed lookup; for example, if header, list and container resolve but the
    // footer does not, the message carries the name for resIdLowerY3 and the title and scroll view
    // are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
