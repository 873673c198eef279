/*
 * Looks up the six child views of the activity_base layout by ID and keeps typed references to
 * them. inflate inflates the layout and passes its root to bind. bind checks each ID in turn and
 * throws on the first one missing, so no instance is ever built with a view absent.
 */
package me.bradazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.bradazo.R;

/**
 * Holds the views of R.layout.activity_base. Every field is non-null once bind returns.
 */
public final class ActivityBaseBinding implements ViewBinding {
  /**
   * The layout's root, returned by getRoot; bind casts the given view to FrameLayout, so a root of
   * any other class throws ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final TextView errorLine;

  @NonNull
  public final LinearLayout promoShopLayout;

  @NonNull
  public final TextView promoShopText;

  @NonNull
  public final ImageView promoShowImage;

  @NonNull
  public final Toolbar toolbar;

  private ActivityBaseBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout container,
      @NonNull TextView errorLine, @NonNull LinearLayout promoShopLayout,
      @NonNull TextView promoShopText, @NonNull ImageView promoShowImage, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.container = container;
    this.errorLine = errorLine;
    this.promoShopLayout = promoShopLayout;
    this.promoShopText = promoShopText;
    this.promoShowImage = promoShowImage;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBaseBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached, so the result is the layout's own root and not the parent. It is
    // added by hand when asked, and a null parent then makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.activity_base, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBaseBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: a failed lookup breaks out with id still holding the missing view's ID, which
    // the code after the block turns into a resource name.
    missingId: {
      // Lookups run in field order, so with both container and toolbar missing the message names
      // container.
      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.error_line;
      TextView errorLine = ViewBindings.findChildViewById(rootView, id);
      if (errorLine == null) {
        break missingId;
      }

      id = R.id.promo_shop_layout;
      LinearLayout promoShopLayout = ViewBindings.findChildViewById(rootView, id);
      if (promoShopLayout == null) {
        break missingId;
      }

      id = R.id.promo_shop_text;
      TextView promoShopText = ViewBindings.findChildViewById(rootView, id);
      if (promoShopText == null) {
        break missingId;
      }

      id = R.id.promo_show_image;
      ImageView promoShowImage = ViewBindings.findChildViewById(rootView, id);
      if (promoShowImage == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Typed by the assignment: a view of another class under R.id.toolbar throws
      // ClassCastException here instead of being reported as missing.
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityBaseBinding((FrameLayout) rootView, container, errorLine, promoShopLayout,
          promoShopText, promoShowImage, toolbar);
    }
    // For a missing toolbar the message is "Missing required view with ID: " followed by a full
    // name of the form package:id/toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
