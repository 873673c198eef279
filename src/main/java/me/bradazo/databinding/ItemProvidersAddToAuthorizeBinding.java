/*
 * Binds a list entry whose RelativeLayout root holds a LinearLayout and a title. inflate builds
 * the entry and passes it to bind. bind finds both children by id, layout first, and returns a
 * holder, or throws an exception naming the first id it could not find.
 */
package me.bradazo.databinding;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.bradazo.R;

/**
 * The original file: item_providers_add_to_authorize.xml <br>
 */
@SuppressWarnings("all")
public final class ItemProvidersAddToAuthorizeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Unlike in the card bindings, this layout is a child found by id under the root, not the root
   * itself.
   */
  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final TextView title;

  private ItemProvidersAddToAuthorizeBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout layout, @NonNull TextView title) {
    this.rootView = rootView;
    this.layout = layout;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProvidersAddToAuthorizeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @SuppressLint({"MissingPermission", "UnusedTransformedVariable"})
  @NonNull
  public static ItemProvidersAddToAuthorizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToRoot) {
    // parent only supplies layout params here; attaching, if asked for, is done by addView so it
    // happens once.
    View view = inflater.inflate(R.layout.item_providers_add_to_authorize, parent, false);
    if (attachToRoot) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static ItemProvidersAddToAuthorizeBinding bind(@NonNull View rootView) {
    // The first missing view jumps out of the block and is reported by its resource name.
    int id;
    missingId: {
      // If both children are absent, the message names layout because it is checked first.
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

      // The root must be a RelativeLayout; otherwise the cast here throws ClassCastException,
      // after both lookups succeed.
      return new ItemProvidersAddToAuthorizeBinding((RelativeLayout) rootView, layout, title);
    }
    // Example: "Missing required view with ID: me.bradazo:id/title".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
