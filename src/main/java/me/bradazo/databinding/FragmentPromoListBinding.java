/*
 * Holds typed references to the fragment_promo_list layout: a FrameLayout root with an empty-list
 * TextView, a RecyclerView and a ProgressBar. Both inflate overloads inflate that layout and pass
 * its root to bind. bind finds the three children by id in that order and fails on the first one
 * absent. Fields are final and set once, so the binding stays tied to one view tree.
 */
package me.bradazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.bradazo.R;

/**
 * A view binding for the fragment_promo_list layout file.
 */
@SuppressWarnings("unchecked")
public final class FragmentPromoListBinding implements ViewBinding {
  /**
   * The root view of the inflated view hierarchy.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView emptyListText;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final ProgressBar progress;

  private FragmentPromoListBinding(@NonNull FrameLayout rootView, @NonNull TextView emptyListText,
      @NonNull RecyclerView list, @NonNull ProgressBar progress) {
    this.rootView = rootView;
    this.emptyListText = emptyListText;
    this.list = list;
    this.progress = progress;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPromoListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPromoListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the layout's root for bind, not the parent.
    // A true attachToParent then attaches it by hand and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_promo_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPromoListBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // If list and progress are both absent, the break at list fires first, so only list is
    // reported.
    missingId: {
      id = R.id.empty_list_text;
      TextView emptyListText = ViewBindings.findChildViewById(rootView, id);
      if (emptyListText == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      // Throws ClassCastException if the root passed to bind is not a FrameLayout.
      return new FragmentPromoListBinding((FrameLayout) rootView, emptyListText, list, progress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
