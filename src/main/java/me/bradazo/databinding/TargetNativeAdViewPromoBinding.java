/*
 * Binds the views of the target_native_ad_view_promo layout to typed fields. The inflate overloads
 * inflate the layout detached, add it to the parent only when asked, then hand the root to bind.
 * bind looks up each required child by ID and throws a NullPointerException naming the first one
 * not found. The root must be a LinearLayout, and both rootView and layout end up pointing at that
 * same view.
 */
package me.bradazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.bradazo.R;

public final class TargetNativeAdViewPromoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView adAdvertiser;

  @NonNull
  public final TextView adBody;

  @NonNull
  public final Button adCallToAction;

  @NonNull
  public final TextView adHeadline;

  @NonNull
  public final LinearLayout itemAppInstallingPromoHolder;

  /**
   * Same object as rootView, since bind fills it by casting the root rather than by an ID lookup.
   */
  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final TextView nativeAdSponsoredLabel;

  private TargetNativeAdViewPromoBinding(@NonNull LinearLayout rootView,
      @NonNull TextView adAdvertiser, @NonNull TextView adBody, @NonNull Button adCallToAction,
      @NonNull TextView adHeadline, @NonNull LinearLayout itemAppInstallingPromoHolder,
      @NonNull LinearLayout layout, @NonNull TextView nativeAdSponsoredLabel) {
    this.rootView = rootView;
    this.adAdvertiser = adAdvertiser;
    this.adBody = adBody;
    this.adCallToAction = adCallToAction;
    this.adHeadline = adHeadline;
    this.itemAppInstallingPromoHolder = itemAppInstallingPromoHolder;
    this.layout = layout;
    this.nativeAdSponsoredLabel = nativeAdSponsoredLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TargetNativeAdViewPromoBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's own layout_ attributes are not turned into layout params, because
    // LayoutInflater needs a parent to build them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TargetNativeAdViewPromoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false makes the call return the new view itself rather than
    // the parent, so bind gets the right root; parent must be non-null when attachToParent is
    // true, or addView throws.
    View root = inflater.inflate(R.layout.target_native_ad_view_promo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TargetNativeAdViewPromoBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so that a missing view can be reported by name.
    int id;
    // Any failed lookup breaks out of this labeled block to the error path below, with id still
    // holding the ID that failed; only a complete set of views reaches the return.
    missingId: {
      id = R.id.ad_advertiser;
      TextView adAdvertiser = ViewBindings.findChildViewById(rootView, id);
      if (adAdvertiser == null) {
        break missingId;
      }

      id = R.id.ad_body;
      TextView adBody = ViewBindings.findChildViewById(rootView, id);
      if (adBody == null) {
        break missingId;
      }

      id = R.id.ad_call_to_action;
      Button adCallToAction = ViewBindings.findChildViewById(rootView, id);
      if (adCallToAction == null) {
        break missingId;
      }

      id = R.id.ad_headline;
      TextView adHeadline = ViewBindings.findChildViewById(rootView, id);
      if (adHeadline == null) {
        break missingId;
      }

      id = R.id.item_app_installing_promoHolder;
      LinearLayout itemAppInstallingPromoHolder = ViewBindings.findChildViewById(rootView, id);
      if (itemAppInstallingPromoHolder == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the layout's root is not a LinearLayout.
      LinearLayout layout = (LinearLayout) rootView;

      id = R.id.native_ad_sponsored_label;
      TextView nativeAdSponsoredLabel = ViewBindings.findChildViewById(rootView, id);
      if (nativeAdSponsoredLabel == null) {
        break missingId;
      }

      return new TargetNativeAdViewPromoBinding((LinearLayout) rootView, adAdvertiser, adBody,
          adCallToAction, adHeadline, itemAppInstallingPromoHolder, layout, nativeAdSponsoredLabel);
    }
    // getResourceName turns the numeric ID into its package:type/name form so the message shows a
    // readable name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
