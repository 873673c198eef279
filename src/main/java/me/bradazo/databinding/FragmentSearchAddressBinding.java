/*
 * Gives typed access to the views of the fragment_search_address layout. Both inflate overloads
 * end in bind, and bind can also be called on a view that was inflated elsewhere. bind looks up
 * eight child views in a fixed order and only then calls the private constructor, so any instance
 * has all fields set. If a view is absent, no object is built and a NullPointerException names the
 * first missing id.
 */
package me.bradazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;

import me.bradazo.R;

public final class FragmentSearchAddressBinding implements ViewBinding {
  /**
   * Private so the root is read through getRoot, which returns it with its concrete
   * CoordinatorLayout type.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final RecyclerView addressList;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final ImageView rightIcon;

  @NonNull
  public final LinearLayout searchLayout;

  @NonNull
  public final RecyclerView searchList;

  @NonNull
  public final TextInputEditText searchView;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Reached only from bind, once every lookup has returned a view.
   */
  private FragmentSearchAddressBinding(@NonNull CoordinatorLayout rootView,
      @NonNull RecyclerView addressList, @NonNull ImageView backButton,
      @NonNull ProgressBar progress, @NonNull ImageView rightIcon,
      @NonNull LinearLayout searchLayout, @NonNull RecyclerView searchList,
      @NonNull TextInputEditText searchView, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.addressList = addressList;
    this.backButton = backButton;
    this.progress = progress;
    this.rightIcon = rightIcon;
    this.searchLayout = searchLayout;
    this.searchList = searchList;
    this.searchView = searchView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchAddressBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false so the inflater can build layout params for
    // that parent without adding the view. Attaching is done by hand below, which requires a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_search_address, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchAddressBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Each id is assigned before its lookup so that a break leaves id holding the view that was
      // not found. A lookup added without its assignment would make the message name the previous
      // view.
      id = R.id.address_list;
      RecyclerView addressList = ViewBindings.findChildViewById(rootView, id);
      if (addressList == null) {
        break missingId;
      }

      id = R.id.back_button;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.right_icon;
      ImageView rightIcon = ViewBindings.findChildViewById(rootView, id);
      if (rightIcon == null) {
        break missingId;
      }

      id = R.id.search_layout;
      LinearLayout searchLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchLayout == null) {
        break missingId;
      }

      id = R.id.search_list;
      RecyclerView searchList = ViewBindings.findChildViewById(rootView, id);
      if (searchList == null) {
        break missingId;
      }

      id = R.id.search_view;
      TextInputEditText searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast throws ClassCastException when rootView is not a CoordinatorLayout.
      return new FragmentSearchAddressBinding((CoordinatorLayout) rootView, addressList, backButton,
          progress, rightIcon, searchLayout, searchList, searchView, toolbar);
    }
    // For example, with address_list present and back_button absent, the block breaks at the
    // second check, id equals R.id.back_button, and the message ends in me.bradazo:id/back_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
