/*
 * Binds the item_simple_city layout: a FrameLayout root holding one TextView found by id. Both
 * inflate overloads inflate the layout and hand the root to bind. bind looks the title up under
 * the root and either builds the binding or throws a NullPointerException naming the missing id.
 */
package me.bradazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.bradazo.R;

public final class ItemSimpleCityBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView itemSimpleTitle;

  private ItemSimpleCityBinding(@NonNull FrameLayout rootView, @NonNull TextView itemSimpleTitle) {
    this.rootView = rootView;
    this.itemSimpleTitle = itemSimpleTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSimpleCityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSimpleCityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; it is joined by addView just when
    // attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.item_simple_city, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSimpleCityBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.item_simple_title;
      TextView itemSimpleTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemSimpleTitle == null) {
        break missingId;
      }

      // Reached only when the title was found; the cast assumes the layout's top element is a
      // FrameLayout.
      return new ItemSimpleCityBinding((FrameLayout) rootView, itemSimpleTitle);
    }
    // getResourceName turns the numeric id into its full resource name so the message names the
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
