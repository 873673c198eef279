/*
 * Binds a row layout for a recent address entry, built on a LinearLayout root with an icon, an
 * address line and a locality line. inflate creates the row, optionally attaches it by hand, and
 * calls bind. bind looks up the three children in a fixed order and stops at the first one
 * missing. Otherwise it returns a holder whose fields point into the row.
 */
package me.bradazo.databinding;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.bradazo.R;

/**
 * The original file: item_last_address.xml <br>
 */
@SuppressWarnings("all")
public final class ItemLastAddressBinding implements ViewBinding {
  /**
   * Root row returned by getRoot; bind passes the same object as layout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView itemLastAddressAddress;

  @NonNull
  public final ImageView itemLastAddressIcon;

  @NonNull
  public final TextView itemLastAddressLocality;

  /**
   * Alias of rootView, not a separate child.
   */
  @NonNull
  public final LinearLayout layout;

  private ItemLastAddressBinding(@NonNull LinearLayout rootView,
      @NonNull TextView itemLastAddressAddress, @NonNull ImageView itemLastAddressIcon,
      @NonNull TextView itemLastAddressLocality, @NonNull LinearLayout layout) {
    this.rootView = rootView;
    this.itemLastAddressAddress = itemLastAddressAddress;
    this.itemLastAddressIcon = itemLastAddressIcon;
    this.itemLastAddressLocality = itemLastAddressLocality;
    this.layout = layout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the row is built without a container's layout params.
   */
  @NonNull
  public static ItemLastAddressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @SuppressLint({"MissingPermission", "UnusedTransformedVariable"})
  @NonNull
  public static ItemLastAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToRoot) {
    View view = inflater.inflate(R.layout.item_last_address, parent, false);
    // Requires a non-null parent; the view was inflated unattached, so it is added exactly once
    // here.
    if (attachToRoot) {
      parent.addView(view);
    }
    return bind(view);
  }

  /**
   * The root must be a LinearLayout, since it is cast to one for both rootView and layout.
   */
  @NonNull
  public static ItemLastAddressBinding bind(@NonNull View rootView) {
    // The first missing view jumps out of the block and is reported by its resource name.
    int id;
    missingId: {
      id = R.id.item_last_address_address;
      // A null here means no view with this id was found under the root, which ends the block
      // before the icon is looked up.
      TextView itemLastAddressAddress = ViewBindings.findChildViewById(rootView, id);
      if (itemLastAddressAddress == null) {
        break missingId;
      }

      id = R.id.item_last_address_icon;
      ImageView itemLastAddressIcon = ViewBindings.findChildViewById(rootView, id);
      if (itemLastAddressIcon == null) {
        break missingId;
      }

      id = R.id.item_last_address_locality;
      TextView itemLastAddressLocality = ViewBindings.findChildViewById(rootView, id);
      if (itemLastAddressLocality == null) {
        break missingId;
      }

      // Reached only when all three lookups found a view.
      LinearLayout layout = (LinearLayout) rootView;

      return new ItemLastAddressBinding((LinearLayout) rootView, itemLastAddressAddress,
          itemLastAddressIcon, itemLastAddressLocality, layout);
    }
    // Example: a missing icon gives "Missing required view with ID:
    // me.bradazo:id/item_last_address_icon".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
