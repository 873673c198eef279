/*
 * Binds the fragment_new_favorite layout: a FrameLayout root holding a TextInputLayout, an address
 * TextView, a TextInputEditText, a save Button and seven ImageButtons, plus a RelativeLayout.
 * inflate builds the tree and bind resolves each child by ID in declaration order. bind then hands
 * the children to the private constructor, or throws naming the first absent ID.
 */
package me.bradazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import me.bradazo.R;

public final class FragmentNewFavoriteBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextInputLayout activityNewFavoriteAddressNameLayout;

  @NonNull
  public final TextView address;

  @NonNull
  public final TextInputEditText name;

  @NonNull
  public final Button save;

  /**
   * The seven tag buttons are independent fields. Nothing here groups them or limits how many are
   * selected, so any such rule lives in the caller.
   */
  @NonNull
  public final ImageButton tagCup;

  @NonNull
  public final ImageButton tagHeart;

  @NonNull
  public final ImageButton tagHome;

  @NonNull
  public final ImageButton tagRhomb;

  @NonNull
  public final ImageButton tagTetris;

  @NonNull
  public final ImageButton tagTriangle;

  @NonNull
  public final ImageButton tagWork;

  @NonNull
  public final RelativeLayout tagsHolder;

  /**
   * Takes thirteen views in the same order as the fields. Since most are ImageButtons, swapping
   * two adjacent arguments would still compile, so the order in bind's final call matters.
   */
  private FragmentNewFavoriteBinding(@NonNull FrameLayout rootView,
      @NonNull TextInputLayout activityNewFavoriteAddressNameLayout, @NonNull TextView address,
      @NonNull TextInputEditText name, @NonNull Button save, @NonNull ImageButton tagCup,
      @NonNull ImageButton tagHeart, @NonNull ImageButton tagHome, @NonNull ImageButton tagRhomb,
      @NonNull ImageButton tagTetris, @NonNull ImageButton tagTriangle,
      @NonNull ImageButton tagWork, @NonNull RelativeLayout tagsHolder) {
    this.rootView = rootView;
    this.activityNewFavoriteAddressNameLayout = activityNewFavoriteAddressNameLayout;
    this.address = address;
    this.name = name;
    this.save = save;
    this.tagCup = tagCup;
    this.tagHeart = tagHeart;
    this.tagHome = tagHome;
    this.tagRhomb = tagRhomb;
    this.tagTetris = tagTetris;
    this.tagTriangle = tagTriangle;
    this.tagWork = tagWork;
    this.tagsHolder = tagsHolder;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNewFavoriteBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload with no parent, so the root receives no container layout parameters and
    // is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewFavoriteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and adding the view by hand keeps root as the inflated
    // layout itself, which bind needs in order to cast it to FrameLayout. Attaching through the
    // inflater would return the parent instead.
    View root = inflater.inflate(R.layout.fragment_new_favorite, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewFavoriteBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its resource name.
    int id;
    // Each lookup overwrites id first, so on a break the code below reports exactly the view that
    // stopped the sequence. With address missing, the TextInputLayout was already found, and name
    // onward are never searched.
    missingId: {
      id = R.id.activity_new_favorite_address_nameLayout;
      // Returns null when none of the root's descendants has this ID; the root itself is not
      // matched.
      TextInputLayout activityNewFavoriteAddressNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (activityNewFavoriteAddressNameLayout == null) {
        break missingId;
      }

      id = R.id.address;
      TextView address = ViewBindings.findChildViewById(rootView, id);
      if (address == null) {
        break missingId;
      }

      id = R.id.name;
      TextInputEditText name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.save;
      Button save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      id = R.id.tag_cup;
      ImageButton tagCup = ViewBindings.findChildViewById(rootView, id);
      if (tagCup == null) {
        break missingId;
      }

      id = R.id.tag_heart;
      ImageButton tagHeart = ViewBindings.findChildViewById(rootView, id);
      if (tagHeart == null) {
        break missingId;
      }

      id = R.id.tag_home;
      ImageButton tagHome = ViewBindings.findChildViewById(rootView, id);
      if (tagHome == null) {
        break missingId;
      }

      id = R.id.tag_rhomb;
      ImageButton tagRhomb = ViewBindings.findChildViewById(rootView, id);
      if (tagRhomb == null) {
        break missingId;
      }

      id = R.id.tag_tetris;
      ImageButton tagTetris = ViewBindings.findChildViewById(rootView, id);
      if (tagTetris == null) {
        break missingId;
      }

      id = R.id.tag_triangle;
      ImageButton tagTriangle = ViewBindings.findChildViewById(rootView, id);
      if (tagTriangle == null) {
        break missingId;
      }

      id = R.id.tag_work;
      ImageButton tagWork = ViewBindings.findChildViewById(rootView, id);
      if (tagWork == null) {
        break missingId;
      }

      id = R.id.tags_holder;
      RelativeLayout tagsHolder = ViewBindings.findChildViewById(rootView, id);
      if (tagsHolder == null) {
        break missingId;
      }

      // The root's type is unchecked until here. A root that is not a FrameLayout passes every
      // lookup and then fails with ClassCastException instead of the missing-view error.
      return new FragmentNewFavoriteBinding((FrameLayout) rootView,
          activityNewFavoriteAddressNameLayout, address, name, save, tagCup, tagHeart, tagHome,
          tagRhomb, tagTetris, tagTriangle, tagWork, tagsHolder);
    }
    // Resolves the stored ID to its package:id/entry name for the message, for example ending in
    // id/tag_home if that button is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
