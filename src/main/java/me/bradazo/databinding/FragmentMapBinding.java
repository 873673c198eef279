/*
 * Holds typed references to the views of the fragment_map layout: a CoordinatorLayout root
 * containing the map, address text, action buttons and a progress indicator. Callers get an
 * instance from one of the inflate overloads, or by handing an existing tree to bind. Both paths
 * end in bind, which resolves every child in a fixed order and either returns a fully populated
 * holder or throws. All fields are final and non-null once constructed, so callers can use them
 * without checks.
 */
package me.bradazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import me.bradazo.R;

import org.osmdroid.views.MapView;

public final class FragmentMapBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final LinearLayout authorizeButton;

  /**
   * Typed only as View, so callers must cast it themselves to use anything beyond the base View
   * API.
   */
  @NonNull
  public final View emptyView;

  @NonNull
  public final TextView mainAllowButton;

  @NonNull
  public final CardView mainBottomHolder;

  @NonNull
  public final TextView mainCity;

  @NonNull
  public final ConstraintLayout mainContentFrame;

  /**
   * Not a separate child: bind fills this with the root itself, so it is the same object getRoot()
   * returns.
   */
  @NonNull
  public final CoordinatorLayout mainCoordinatorLayout;

  @NonNull
  public final FrameLayout mainDisabledLocation;

  @NonNull
  public final Button mainLeftButton;

  @NonNull
  public final FloatingActionButton mainMyLocation;

  @NonNull
  public final FloatingActionButton mainPromolist;

  @NonNull
  public final Button mainRightButton;

  @NonNull
  public final FloatingActionButton mainServer;

  @NonNull
  public final TextView mainStreet;

  @NonNull
  public final FloatingActionButton mainUserCabinet;

  @NonNull
  public final MapView map;

  @NonNull
  public final FrameLayout mapLayout;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final ImageView shopCircle;

  @NonNull
  public final ImageView transferCircle;

  /**
   * Private so that instances come only from bind, which guarantees every argument was found in
   * the tree.
   */
  private FragmentMapBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LinearLayout authorizeButton, @NonNull View emptyView,
      @NonNull TextView mainAllowButton, @NonNull CardView mainBottomHolder,
      @NonNull TextView mainCity, @NonNull ConstraintLayout mainContentFrame,
      @NonNull CoordinatorLayout mainCoordinatorLayout, @NonNull FrameLayout mainDisabledLocation,
      @NonNull Button mainLeftButton, @NonNull FloatingActionButton mainMyLocation,
      @NonNull FloatingActionButton mainPromolist, @NonNull Button mainRightButton,
      @NonNull FloatingActionButton mainServer, @NonNull TextView mainStreet,
      @NonNull FloatingActionButton mainUserCabinet, @NonNull MapView map,
      @NonNull FrameLayout mapLayout, @NonNull ProgressBar progress, @NonNull ImageView shopCircle,
      @NonNull ImageView transferCircle) {
    this.rootView = rootView;
    this.authorizeButton = authorizeButton;
    this.emptyView = emptyView;
    this.mainAllowButton = mainAllowButton;
    this.mainBottomHolder = mainBottomHolder;
    this.mainCity = mainCity;
    this.mainContentFrame = mainContentFrame;
    this.mainCoordinatorLayout = mainCoordinatorLayout;
    this.mainDisabledLocation = mainDisabledLocation;
    this.mainLeftButton = mainLeftButton;
    this.mainMyLocation = mainMyLocation;
    this.mainPromolist = mainPromolist;
    this.mainRightButton = mainRightButton;
    this.mainServer = mainServer;
    this.mainStreet = mainStreet;
    this.mainUserCabinet = mainUserCabinet;
    this.map = map;
    this.mapLayout = mapLayout;
    this.progress = progress;
    this.shopCircle = shopCircle;
    this.transferCircle = transferCircle;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMapBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so layout attributes on the root that depend on a container are not
    // applied and the view is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout parameters. attachToRoot
    // is always false here and attaching happens in the addView call, which requires a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMapBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its resource name.
    int id;
    // id is reassigned just before each lookup, so a break out of this block leaves it holding
    // exactly the ID that was not found. For example, if main_city is absent, lookups stop there
    // and the later views are never searched.
    missingId: {
      id = R.id.authorize_button;
      // findChildViewById searches the root's descendants, not the root itself, and returns null
      // when no view has the ID. The result is assigned to the declared type, so a view of another
      // class under this ID raises ClassCastException rather than a break.
      LinearLayout authorizeButton = ViewBindings.findChildViewById(rootView, id);
      if (authorizeButton == null) {
        break missingId;
      }

      id = R.id.empty_view;
      View emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.main_allow_button;
      TextView mainAllowButton = ViewBindings.findChildViewById(rootView, id);
      if (mainAllowButton == null) {
        break missingId;
      }

      id = R.id.main_bottomHolder;
      CardView mainBottomHolder = ViewBindings.findChildViewById(rootView, id);
      if (mainBottomHolder == null) {
        break missingId;
      }

      id = R.id.main_city;
      TextView mainCity = ViewBindings.findChildViewById(rootView, id);
      if (mainCity == null) {
        break missingId;
      }

      id = R.id.main_contentFrame;
      ConstraintLayout mainContentFrame = ViewBindings.findChildViewById(rootView, id);
      if (mainContentFrame == null) {
        break missingId;
      }

      // The root is used directly here, without a lookup or a null check. The cast throws
      // ClassCastException if the inflated or supplied root is not a CoordinatorLayout.
      CoordinatorLayout mainCoordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.main_disabled_location;
      FrameLayout mainDisabledLocation = ViewBindings.findChildViewById(rootView, id);
      if (mainDisabledLocation == null) {
        break missingId;
      }

      id = R.id.main_leftButton;
      Button mainLeftButton = ViewBindings.findChildViewById(rootView, id);
      if (mainLeftButton == null) {
        break missingId;
      }

      id = R.id.main_myLocation;
      FloatingActionButton mainMyLocation = ViewBindings.findChildViewById(rootView, id);
      if (mainMyLocation == null) {
        break missingId;
      }

      id = R.id.main_promolist;
      FloatingActionButton mainPromolist = ViewBindings.findChildViewById(rootView, id);
      if (mainPromolist == null) {
        break missingId;
      }

      id = R.id.main_rightButton;
      Button mainRightButton = ViewBindings.findChildViewById(rootView, id);
      if (mainRightButton == null) {
        break missingId;
      }

      id = R.id.main_server;
      FloatingActionButton mainServer = ViewBindings.findChildViewById(rootView, id);
      if (mainServer == null) {
        break missingId;
      }

      id = R.id.main_street;
      TextView mainStreet = ViewBindings.findChildViewById(rootView, id);
      if (mainStreet == null) {
        break missingId;
      }

      id = R.id.main_userCabinet;
      FloatingActionButton mainUserCabinet = ViewBindings.findChildViewById(rootView, id);
      if (mainUserCabinet == null) {
        break missingId;
      }

      id = R.id.map;
      // The osmdroid MapView is only located here; nothing in this class configures or starts it.
      MapView map = ViewBindings.findChildViewById(rootView, id);
      if (map == null) {
        break missingId;
      }

      id = R.id.map_layout;
      FrameLayout mapLayout = ViewBindings.findChildViewById(rootView, id);
      if (mapLayout == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.shop_circle;
      ImageView shopCircle = ViewBindings.findChildViewById(rootView, id);
      if (shopCircle == null) {
        break missingId;
      }

      id = R.id.transfer_circle;
      ImageView transferCircle = ViewBindings.findChildViewById(rootView, id);
      if (transferCircle == null) {
        break missingId;
      }

      // Reached only when all nineteen lookups succeeded, so every argument is non-null and the
      // constructor's annotations hold.
      return new FragmentMapBinding((CoordinatorLayout) rootView, authorizeButton, emptyView,
          mainAllowButton, mainBottomHolder, mainCity, mainContentFrame, mainCoordinatorLayout,
          mainDisabledLocation, mainLeftButton, mainMyLocation, mainPromolist, mainRightButton,
          mainServer, mainStreet, mainUserCabinet, map, mapLayout, progress, shopCircle,
          transferCircle);
    }
    // getResourceName turns the integer ID into its full name of the form package:id/entry, so the
    // message ends in, for example, id/main_city when that view is missing. It throws
    // Resources.NotFoundException if the ID cannot be resolved.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing rather than returning null means any caller that holds an instance can rely on
    // every field being present.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
