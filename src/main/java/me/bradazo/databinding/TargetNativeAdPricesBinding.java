/*
 * Binds the target_native_ad_prices layout: a LinearLayout root, five children found by id (four
 * TextViews and one Button), and layout, which is the root itself. bind looks up the advertiser,
 * body, call-to-action and headline, assigns the root, then looks up the sponsored label. The
 * first id not found is thrown with its resource name; otherwise all references go to the private
 * constructor.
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

public final class TargetNativeAdPricesBinding implements ViewBinding {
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

  /**
   * Same object as rootView, taken from the root in bind rather than found by id.
   */
  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final TextView nativeAdSponsoredLabel;

  private TargetNativeAdPricesBinding(@NonNull LinearLayout rootView,
      @NonNull TextView adAdvertiser, @NonNull TextView adBody, @NonNull Button adCallToAction,
      @NonNull TextView adHeadline, @NonNull LinearLayout layout,
      @NonNull TextView nativeAdSponsoredLabel) {
    this.rootView = rootView;
    this.adAdvertiser = adAdvertiser;
    this.adBody = adBody;
    this.adCallToAction = adCallToAction;
    this.adHeadline = adHeadline;
    this.layout = layout;
    this.nativeAdSponsoredLabel = nativeAdSponsoredLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TargetNativeAdPricesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TargetNativeAdPricesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true the parent must be non-null, since addView attaches the view after
    // inflation.
    View root = inflater.inflate(R.layout.target_native_ad_prices, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TargetNativeAdPricesBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is reported below.
    int id;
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
      // The generic lookup is cast to Button here; another view type under this id throws
      // ClassCastException.
      Button adCallToAction = ViewBindings.findChildViewById(rootView, id);
      if (adCallToAction == null) {
        break missingId;
      }

      id = R.id.ad_headline;
      TextView adHeadline = ViewBindings.findChildViewById(rootView, id);
      if (adHeadline == null) {
        break missingId;
      }

      // Assigning the root needs no check. If the sponsored label below is missing, the method
      // still throws, so no binding is built with a partial set.
      LinearLayout layout = (LinearLayout) rootView;

      id = R.id.native_ad_sponsored_label;
      TextView nativeAdSponsoredLabel = ViewBindings.findChildViewById(rootView, id);
      if (nativeAdSponsoredLabel == null) {
        break missingId;
      }

      // The root is passed twice, as rootView and as layout, so both refer to the same
      // LinearLayout.
      return new TargetNativeAdPricesBinding((LinearLayout) rootView, adAdvertiser, adBody,
          adCallToAction, adHeadline, layout, nativeAdSponsoredLabel);
    }
    // If only native_ad_sponsored_label is missing, the four earlier lookups pass and id holds
    // that label's id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
