/*
 * Holds typed references to the fragment_route_tab layout: a FrameLayout root with an empty-list
 * TextView, a RecyclerView and a SwipeRefreshLayout. The inflate overloads inflate the layout
 * detached, attach it only on request, and pass the root to bind. bind finds the three children by
 * id in field order and builds the binding only when all exist. Otherwise it throws a
 * NullPointerException naming the first missing id.
 */
package me.bradazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.bradazo.R;

/**
 * A view binding for the fragment_route_tab layout file.
 */
@SuppressWarnings("unchecked")
public final class FragmentRouteTabBinding implements ViewBinding {
  /**
   * The root view of the inflated view hierarchy.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView emptyListText;

  @NonNull
  public final RecyclerView list;

  /**
   * Found under R.id.refreshLayout, whose camel-case name differs from the snake-case ids beside
   * it.
   */
  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  private FragmentRouteTabBinding(@NonNull FrameLayout rootView, @NonNull TextView emptyListText,
      @NonNull RecyclerView list, @NonNull SwipeRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.emptyListText = emptyListText;
    this.list = list;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRouteTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRouteTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so bind gets the layout's root, not the parent; attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_route_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRouteTabBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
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

      id = R.id.refreshLayout;
      SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      // Every lookup has succeeded; the cast still throws ClassCastException if the root is not a
      // FrameLayout.
      return new FragmentRouteTabBinding((FrameLayout) rootView, emptyListText, list, refreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A missing refreshLayout gives Missing required view with ID: me.bradazo:id/refreshLayout.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
