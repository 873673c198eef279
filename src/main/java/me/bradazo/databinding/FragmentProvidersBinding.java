/*
 * Holds a typed reference to the one child of the fragment_providers layout, a RecyclerView under
 * a FrameLayout root. The inflate overloads inflate the layout detached, optionally attach it to a
 * given non-null parent, and pass the root to bind. bind either finds the list and builds the
 * binding or throws a NullPointerException naming the id.
 */
package me.bradazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.bradazo.R;

/**
 * A view binding for the fragment_providers layout file.
 */
@SuppressWarnings("unchecked")
public final class FragmentProvidersBinding implements ViewBinding {
  /**
   * The root view of the inflated view hierarchy.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView list;

  private FragmentProvidersBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView list) {
    this.rootView = rootView;
    this.list = list;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProvidersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProvidersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_providers, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProvidersBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Even with a single lookup the block keeps the same shape: a null list breaks out to the
    // error code, and anything else reaches the return.
    missingId: {
      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      return new FragmentProvidersBinding((FrameLayout) rootView, list);
    }
    // A missing list gives Missing required view with ID: me.bradazo:id/list.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
