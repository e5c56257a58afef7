/*
 * Binds the map screen whose root is a DrawerLayout to a navigation drawer, a map and its motion
 * layout, a fragment container, a list, a banner, a frame, a plain underlay view and three
 * included sub-layouts that get their own binding types. inflate creates the tree from a layout
 * resource and passes its root to bind. bind casts the root first, then checks eleven ids in a
 * fixed order and stops at the first absent one. That stop produces a NullPointerException naming
 * the absent id's resource.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.navigation.NavigationView;

import app.res.ResIdsOne;
import app.res.ResourceIds;
import uk.gov.valbelix.tflgo.view.ui.common.ObdeVioMessageView;
import uk.gov.valbelix.tflgo.view.ui.map.MapMotionLayout;
import uk.gov.valbelix.tflgo.view.ui.map.MapView;

public final class MapDrawerBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout root;

  /**
   * Same object as root, because bind passes the cast root view for both parameters.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final RecyclerView cardNavigationRv;

  /**
   * Each of the three nested bindings wraps an included host view; bind checks only that the host
   * exists and leaves its children to the nested type's own bind.
   */
  @NonNull
  public final CardButtonsBinding panelBinding;

  @NonNull
  public final LocateUserButtonsBinding headerBinding;

  @NonNull
  public final FooterBinding2 footerBinding;

  @NonNull
  public final FragmentContainerView fragmentContainer;

  /**
   * Typed only as View because bind looks it up without a narrower type, so any view with its id
   * satisfies it.
   */
  @NonNull
  public final View statusBarUnderlay;

  @NonNull
  public final NavigationView navigationView;

  @NonNull
  public final MapView mapView;

  @NonNull
  public final MapMotionLayout mapMotionLayout;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final ObdeVioMessageView obdeVioModeBanner;

  /**
   * Parameter names differ from field names: recyclerView becomes cardNavigationRv, contentView
   * becomes statusBarUnderlay and obdeVioMessageView becomes obdeVioModeBanner.
   */
  private MapDrawerBinding(@NonNull DrawerLayout rootView, @NonNull DrawerLayout drawerLayout,
      @NonNull RecyclerView recyclerView, @NonNull CardButtonsBinding panelBinding,
      @NonNull LocateUserButtonsBinding headerBinding, @NonNull FooterBinding2 footerBinding,
      @NonNull FragmentContainerView fragmentContainer, @NonNull View contentView,
      @NonNull NavigationView navigationView, @NonNull MapView mapView,
      @NonNull MapMotionLayout mapMotionLayout, @NonNull FrameLayout frameLayout,
      @NonNull ObdeVioMessageView obdeVioMessageView) {
    this.root = rootView;
    this.drawerLayout = drawerLayout;
    this.cardNavigationRv = recyclerView;
    this.panelBinding = panelBinding;
    this.headerBinding = headerBinding;
    this.footerBinding = footerBinding;
    this.fragmentContainer = fragmentContainer;
    this.statusBarUnderlay = contentView;
    this.navigationView = navigationView;
    this.mapView = mapView;
    this.mapMotionLayout = mapMotionLayout;
    this.frameLayout = frameLayout;
    this.obdeVioModeBanner = obdeVioMessageView;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return root;
  }

  @NonNull
  public static MapDrawerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MapDrawerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned view is the DrawerLayout root that bind casts. Attaching
    // follows through addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(ResIdsOne.resOneh, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MapDrawerBinding bind(@NonNull View rootView) {
    // Required children are looked up in order; the first missing ID is reported.

    int id;
    missingId: {
      // Cast before any lookup, so a root of another type throws ClassCastException ahead of any
      // missing-id error.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;
      id = ResourceIds.resIdLowerL1;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = ResourceIds.resIdLowerY2;
      // Each include host is fetched as a plain View and passed to its binding's bind right away,
      // before the later lookups run.
      View po = ViewBindings.findChildViewById(rootView, id);
      if (po == null) {
        break missingId;
      }
      CardButtonsBinding panelBinding = CardButtonsBinding.bind(po);

      id = ResourceIds.resIdUpperP2;
      View po2 = ViewBindings.findChildViewById(rootView, id);
      if (po2 == null) {
        break missingId;
      }
      LocateUserButtonsBinding headerBinding = LocateUserButtonsBinding.bind(po2);

      id = ResourceIds.resIdUpperQ2;
      View po3 = ViewBindings.findChildViewById(rootView, id);
      if (po3 == null) {
        break missingId;
      }
      FooterBinding2 footerBinding = FooterBinding2.bind(po3);

      id = ResourceIds.resIdLowerD3;
      FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = ResourceIds.resIdUpperS4;
      // Looked up as a plain View, so no narrower type is required of this child.
      View contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = ResourceIds.resIdUpperU4;
      NavigationView navigationView = ViewBindings.findChildViewById(rootView, id);
      if (navigationView == null) {
        break missingId;
      }

      id = ResourceIds.resIdUpperW4;
      MapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = ResourceIds.resIdLowerC5;
      MapMotionLayout mapMotionLayout = ViewBindings.findChildViewById(rootView, id);
      if (mapMotionLayout == null) {
        break missingId;
      }

      id = ResourceIds.resIdLowerW8;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = ResourceIds.resIdLowerK9;
      ObdeVioMessageView obdeVioMessageView = ViewBindings.findChildViewById(rootView, id);
      if (obdeVioMessageView == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeeded, so every @NonNull field receives a
      // non-null value.
      return new MapDrawerBinding((DrawerLayout) rootView, drawerLayout, recyclerView, panelBinding,
          headerBinding, footerBinding, fragmentContainer, contentView, navigationView, mapView,
          mapMotionLayout, frameLayout, obdeVioMessageView);
    }
    // For example, with the navigation view present but the map view absent, the lookup under the
    // map id breaks out, and that id's resource name follows the fixed message prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
