/*
 * Holds typed references to the fragment_route layout: a FrameLayout root with eleven descendants,
 * among them two Material text-input pairs, a ViewPager with a TabLayout and a RouteLayout. Both
 * inflate overloads inflate the layout detached, optionally attach it to the given parent, and
 * pass the root to bind. bind resolves the eleven ids in field order and stops at the first one
 * that finds nothing, throwing a NullPointerException that names it. Otherwise it builds the
 * binding with every field set. Fields are final, so one binding always refers to one view tree.
 */
package me.bradazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import me.bradazo.R;
import me.bradazo.views.RouteLayout;

/**
 * A view binding for the fragment_route layout file.
 */
@SuppressWarnings("unchecked")
public final class FragmentRouteBinding implements ViewBinding {
  /**
   * The root view of the inflated view hierarchy.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView changeButton;

  /**
   * Typed as plain View, so any widget under R.id.empty_view satisfies the lookup.
   */
  @NonNull
  public final View emptyView;

  @NonNull
  public final ViewPager pager;

  @NonNull
  public final ProgressBar progress;

  /**
   * routeFromField and routeFromLayout are found by separate ids, and bind does not check that one
   * sits inside the other; the same holds for the route-to pair below.
   */
  @NonNull
  public final TextInputEditText routeFromField;

  @NonNull
  public final TextInputLayout routeFromLayout;

  /**
   * Typed as RouteLayout; a different view type under R.id.route_layout makes the assignment in
   * bind throw ClassCastException.
   */
  @NonNull
  public final RouteLayout routeLayout;

  @NonNull
  public final TextInputEditText routeToField;

  @NonNull
  public final TextInputLayout routeToLayout;

  @NonNull
  public final LinearLayout tabline;

  @NonNull
  public final TabLayout tabs;

  /**
   * Private, so instances come only from bind, with all eleven views already found.
   */
  private FragmentRouteBinding(@NonNull FrameLayout rootView, @NonNull ImageView changeButton,
      @NonNull View emptyView, @NonNull ViewPager pager, @NonNull ProgressBar progress,
      @NonNull TextInputEditText routeFromField, @NonNull TextInputLayout routeFromLayout,
      @NonNull RouteLayout routeLayout, @NonNull TextInputEditText routeToField,
      @NonNull TextInputLayout routeToLayout, @NonNull LinearLayout tabline,
      @NonNull TabLayout tabs) {
    this.rootView = rootView;
    this.changeButton = changeButton;
    this.emptyView = emptyView;
    this.pager = pager;
    this.progress = progress;
    this.routeFromField = routeFromField;
    this.routeFromLayout = routeFromLayout;
    this.routeLayout = routeLayout;
    this.routeToField = routeToField;
    this.routeToLayout = routeToLayout;
    this.tabline = tabline;
    this.tabs = tabs;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRouteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRouteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the inflater return the layout's root, which bind
    // needs, while parent still supplies layout params. Attaching by hand follows and requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_route, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRouteBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Ids are tried in field order, change_button first and tabs last. The first null breaks out
    // to the error code, so if route_from_field and tabs are both missing, only route_from_field
    // is reported.
    missingId: {
      id = R.id.change_button;
      ImageView changeButton = ViewBindings.findChildViewById(rootView, id);
      if (changeButton == null) {
        break missingId;
      }

      id = R.id.empty_view;
      View emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.route_from_field;
      TextInputEditText routeFromField = ViewBindings.findChildViewById(rootView, id);
      if (routeFromField == null) {
        break missingId;
      }

      id = R.id.route_from_layout;
      TextInputLayout routeFromLayout = ViewBindings.findChildViewById(rootView, id);
      if (routeFromLayout == null) {
        break missingId;
      }

      id = R.id.route_layout;
      RouteLayout routeLayout = ViewBindings.findChildViewById(rootView, id);
      if (routeLayout == null) {
        break missingId;
      }

      id = R.id.route_to_field;
      TextInputEditText routeToField = ViewBindings.findChildViewById(rootView, id);
      if (routeToField == null) {
        break missingId;
      }

      id = R.id.route_to_layout;
      TextInputLayout routeToLayout = ViewBindings.findChildViewById(rootView, id);
      if (routeToLayout == null) {
        break missingId;
      }

      id = R.id.tabline;
      LinearLayout tabline = ViewBindings.findChildViewById(rootView, id);
      if (tabline == null) {
        break missingId;
      }

      id = R.id.tabs;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeed; a root that is not a FrameLayout throws
      // ClassCastException at this cast.
      return new FragmentRouteBinding((FrameLayout) rootView, changeButton, emptyView, pager,
          progress, routeFromField, routeFromLayout, routeLayout, routeToField, routeToLayout,
          tabline, tabs);
    }
    // This gives the full name, such as me.bradazo:id/route_to_field, for whichever lookup
    // failed first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
