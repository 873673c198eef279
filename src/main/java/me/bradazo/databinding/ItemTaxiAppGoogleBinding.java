/*
 * Binds the item_taxi_app_google layout: a LinearLayout root holding one child, typed as plain
 * View, under the id fb_native_ad_container. Both inflate overloads end in bind, which checks that
 * child and reuses the root as itemTaxiAppContent. If the child is missing, bind throws a
 * NullPointerException with the id's resource name.
 */
package me.bradazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.bradazo.R;

public final class ItemTaxiAppGoogleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View fbNativeAdContainer;

  @NonNull
  public final LinearLayout itemTaxiAppContent;

  private ItemTaxiAppGoogleBinding(@NonNull LinearLayout rootView,
      @NonNull View fbNativeAdContainer, @NonNull LinearLayout itemTaxiAppContent) {
    this.rootView = rootView;
    this.fbNativeAdContainer = fbNativeAdContainer;
    this.itemTaxiAppContent = itemTaxiAppContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTaxiAppGoogleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTaxiAppGoogleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; addView attaches the view when asked, and then needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.item_taxi_app_google, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTaxiAppGoogleBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.fb_native_ad_container;
      View fbNativeAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (fbNativeAdContainer == null) {
        break missingId;
      }

      // No lookup: itemTaxiAppContent and getRoot() return the same LinearLayout.
      LinearLayout itemTaxiAppContent = (LinearLayout) rootView;

      return new ItemTaxiAppGoogleBinding((LinearLayout) rootView, fbNativeAdContainer,
          itemTaxiAppContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
