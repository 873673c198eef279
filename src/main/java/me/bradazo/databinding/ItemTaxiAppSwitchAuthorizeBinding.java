/*
 * Binds the item_taxi_app_switch_authorize layout: a FrameLayout root with six children found by
 * id, namely a CompatSwitch, two LinearLayouts, two ImageViews and a TextView. Both inflate
 * overloads pass the inflated root to bind. bind looks the children up in declaration order and
 * stops at the first missing one, throwing with its resource name. Every field except the root
 * comes from a lookup, so layout here is a child and not the root.
 */
package me.bradazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.bradazo.R;
import me.bradazo.views.CompatSwitch;

public final class ItemTaxiAppSwitchAuthorizeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout authorizedLayout;

  @NonNull
  public final CompatSwitch control;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final ImageView logoutIcon;

  @NonNull
  public final TextView title;

  private ItemTaxiAppSwitchAuthorizeBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout authorizedLayout, @NonNull CompatSwitch control,
      @NonNull ImageView icon, @NonNull LinearLayout layout, @NonNull ImageView logoutIcon,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.authorizedLayout = authorizedLayout;
    this.control = control;
    this.icon = icon;
    this.layout = layout;
    this.logoutIcon = logoutIcon;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTaxiAppSwitchAuthorizeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTaxiAppSwitchAuthorizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A true attachToParent requires a non-null parent, since the view is added with addView after
    // inflating.
    View root = inflater.inflate(R.layout.item_taxi_app_switch_authorize, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTaxiAppSwitchAuthorizeBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.authorized_layout;
      LinearLayout authorizedLayout = ViewBindings.findChildViewById(rootView, id);
      if (authorizedLayout == null) {
        break missingId;
      }

      id = R.id.control;
      // findChildViewById is generic, so the result is cast to CompatSwitch at this assignment. A
      // view of another type under this id fails with ClassCastException.
      CompatSwitch control = ViewBindings.findChildViewById(rootView, id);
      if (control == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // Unlike fields that reuse the root in other bindings, layout is looked up by id and may be
      // null, so it is checked like the rest.
      id = R.id.layout;
      LinearLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.logout_icon;
      ImageView logoutIcon = ViewBindings.findChildViewById(rootView, id);
      if (logoutIcon == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // All six references are non-null here; the cast assumes the layout's top element is a
      // FrameLayout.
      return new ItemTaxiAppSwitchAuthorizeBinding((FrameLayout) rootView, authorizedLayout,
          control, icon, layout, logoutIcon, title);
    }
    // id is the one set just before the failed lookup, e.g. the one for logout_icon when only that
    // view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
