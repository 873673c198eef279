/*
 * Gives typed access to the fragment_onboarding views: a CoordinatorLayout root with a
 * FrameLayout, a RecyclerView, a TextView and a skip Button. bind resolves the four children in
 * order and returns the holder, or throws naming the first one missing. The inflate overloads only
 * create the tree and delegate to bind.
 */
package me.bradazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.bradazo.R;

public final class FragmentOnboardingBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FrameLayout bottomHolder;

  /**
   * Only the RecyclerView reference is held; nothing here sets its adapter or layout manager.
   */
  @NonNull
  public final RecyclerView list;

  @NonNull
  public final TextView shopText;

  @NonNull
  public final Button skip;

  private FragmentOnboardingBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FrameLayout bottomHolder, @NonNull RecyclerView list,
      @NonNull TextView shopText, @NonNull Button skip) {
    this.rootView = rootView;
    this.bottomHolder = bottomHolder;
    this.list = list;
    this.shopText = shopText;
    this.skip = skip;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOnboardingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOnboardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout root rather than the parent.
    // Attaching, if requested, is done by addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_onboarding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOnboardingBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its resource name.
    int id;
    // Lookups run bottomHolder, list, shop_text, skip. If both list and skip are absent, id still
    // holds the list ID at the break, so only list is reported.
    missingId: {
      id = R.id.bottomHolder;
      FrameLayout bottomHolder = ViewBindings.findChildViewById(rootView, id);
      if (bottomHolder == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.shop_text;
      TextView shopText = ViewBindings.findChildViewById(rootView, id);
      if (shopText == null) {
        break missingId;
      }

      id = R.id.skip;
      Button skip = ViewBindings.findChildViewById(rootView, id);
      if (skip == null) {
        break missingId;
      }

      // Casting here means a root that is not a CoordinatorLayout fails with ClassCastException
      // after all four children were found.
      return new FragmentOnboardingBinding((CoordinatorLayout) rootView, bottomHolder, list,
          shopText, skip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
