/*
 * Wraps a card layout that holds one native ad container and returns typed references to its
 * views. inflate builds the view tree and then calls bind. bind looks up the container by id and
 * throws with the missing view's resource name if it is absent; otherwise it packs the root and
 * the container into an immutable holder.
 */
package me.bradazo.databinding;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.bradazo.R;

/**
 * The original file: item_app_google.xml <br>
 */
@SuppressWarnings("all")
public final class ItemAppGoogleBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final View fbNativeAdContainer;

  @NonNull
  public final CardView layout;

  private ItemAppGoogleBinding(@NonNull CardView rootView, @NonNull View fbNativeAdContainer,
      @NonNull CardView layout) {
    this.rootView = rootView;
    this.fbNativeAdContainer = fbNativeAdContainer;
    this.layout = layout;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAppGoogleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @SuppressLint({"MissingPermission", "UnusedTransformedVariable"})
  @NonNull
  public static ItemAppGoogleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToRoot) {
    // The parent is passed only so the inflater can build matching layout params; attaching is
    // done by hand below.
    View view = inflater.inflate(R.layout.item_app_google, parent, false);
    // attachToRoot true requires a non-null parent.
    if (attachToRoot) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static ItemAppGoogleBinding bind(@NonNull View rootView) {
    // The first missing view jumps out of the block and is reported by its resource name.
    int id;
    missingId: {
      id = R.id.fb_native_ad_container;
      View fbNativeAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (fbNativeAdContainer == null) {
        break missingId;
      }

      // layout is the same object as the root card, cast twice; a root that is not a CardView
      // throws ClassCastException here.
      CardView layout = (CardView) rootView;

      return new ItemAppGoogleBinding((CardView) rootView, fbNativeAdContainer, layout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
