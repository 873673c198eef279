/*
 * Gives typed access to the views of one address autocomplete item, whose root is a LinearLayout.
 * Either inflate overload leads to bind. bind finds address_line and locality_name by id, reuses
 * the root itself as the layout field, then builds the binding. A missing text view produces a
 * NullPointerException naming its id.
 */
package me.bradazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.bradazo.R;

public final class ItemAddressAutocompleteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView addressLine;

  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final TextView localityName;

  private ItemAddressAutocompleteBinding(@NonNull LinearLayout rootView,
      @NonNull TextView addressLine, @NonNull LinearLayout layout,
      @NonNull TextView localityName) {
    this.rootView = rootView;
    this.addressLine = addressLine;
    this.layout = layout;
    this.localityName = localityName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAddressAutocompleteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAddressAutocompleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated without attaching, so attachment happens only through the explicit
    // addView below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_address_autocomplete, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAddressAutocompleteBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.address_line;
      TextView addressLine = ViewBindings.findChildViewById(rootView, id);
      if (addressLine == null) {
        break missingId;
      }

      // layout is taken from the root itself rather than searched for, so it cannot be missing.
      // The cast still fails with ClassCastException if the root is not a LinearLayout.
      LinearLayout layout = (LinearLayout) rootView;

      id = R.id.locality_name;
      TextView localityName = ViewBindings.findChildViewById(rootView, id);
      if (localityName == null) {
        break missingId;
      }

      // layout and getRoot therefore return the same LinearLayout object.
      return new ItemAddressAutocompleteBinding((LinearLayout) rootView, addressLine, layout,
          localityName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
