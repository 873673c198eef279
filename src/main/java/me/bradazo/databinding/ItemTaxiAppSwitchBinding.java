/*
 * Binds the item_taxi_app_switch layout: a FrameLayout root with six children found by id, namely
 * a CompatSwitch, a plain View, two TextViews, an ImageView and a LinearLayout. Both inflate
 * overloads inflate the layout and pass the root to bind. bind looks the children up in
 * declaration order and throws with the first missing id's resource name. Otherwise the private
 * constructor stores all references.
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

public final class ItemTaxiAppSwitchBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CompatSwitch control;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView enableText;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final TextView title;

  private ItemTaxiAppSwitchBinding(@NonNull FrameLayout rootView, @NonNull CompatSwitch control,
      @NonNull View divider, @NonNull TextView enableText, @NonNull ImageView icon,
      @NonNull LinearLayout layout, @NonNull TextView title) {
    this.rootView = rootView;
    this.control = control;
    this.divider = divider;
    this.enableText = enableText;
    this.icon = icon;
    this.layout = layout;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTaxiAppSwitchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTaxiAppSwitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params during inflation; with attachToParent true, addView
    // attaches the view and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_taxi_app_switch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTaxiAppSwitchBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is reported below.
    int id;
    missingId: {
      // The ids control, icon, layout and title are also looked up by the authorize binding. Each
      // binding searches only under its own root, so the shared ids don't clash.
      id = R.id.control;
      CompatSwitch control = ViewBindings.findChildViewById(rootView, id);
      if (control == null) {
        break missingId;
      }

      id = R.id.divider;
      // Typed as plain View, so whatever view carries this id is accepted without a narrower cast.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.enable_text;
      TextView enableText = ViewBindings.findChildViewById(rootView, id);
      if (enableText == null) {
        break missingId;
      }

      // Each generic lookup is cast at its assignment; a view of a different type under the id
      // throws ClassCastException instead of returning null.
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.layout;
      LinearLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when every lookup found its view; the root cast expects a FrameLayout at the
      // top of the layout.
      return new ItemTaxiAppSwitchBinding((FrameLayout) rootView, control, divider, enableText,
          icon, layout, title);
    }
    // If enable_text is the first missing child, the checks for control and divider have passed
    // and id holds R.id.enable_text for this message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
