/*
 * Wraps the item_simple layout, whose top element is itself a TextView, so the title field and the
 * root are the same view. Both inflate overloads end in bind, and bind can also be called on a
 * view that already exists.
 */
package me.bradazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import me.bradazo.R;

public final class ItemSimpleBinding implements ViewBinding {
  private final TextView rootView;

  @NonNull
  public final TextView itemSimpleTitle;

  private ItemSimpleBinding(@NonNull TextView rootView, @NonNull TextView itemSimpleTitle) {
    this.rootView = rootView;
    this.itemSimpleTitle = itemSimpleTitle;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSimpleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSimpleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while not attaching lets it supply layout params. Attaching is then done
    // by addView only when asked, so a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.item_simple, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSimpleBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is cast once and passed twice, so itemSimpleTitle and getRoot() return the same
    // object. A root of any other type fails here with a ClassCastException.
    return new ItemSimpleBinding((TextView) rootView, (TextView) rootView);
  }
}
