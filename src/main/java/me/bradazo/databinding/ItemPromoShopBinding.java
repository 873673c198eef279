/*
 * Binds a promo card with an app entry and a promo section. The app entry has an icon, title,
 * progress bar, check mark and button area. The promo section has a code, description, time, copy
 * button and a RealtimeBlurView layer, and there is also a sponsored label. inflate builds the
 * card and hands the root to bind, which resolves fourteen children by id in a fixed order; the
 * first miss stops binding with an exception naming that id. On success every field points at a
 * view inside the one card, and the root card is exposed both through getRoot and as layout.
 */
package me.bradazo.databinding;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.mmin18.widget.RealtimeBlurView;

import me.bradazo.R;

/**
 * The original file: item_promo_shop.xml <br>
 */
@SuppressWarnings("all")
public final class ItemPromoShopBinding implements ViewBinding {
  /**
   * Root card; the layout field holds the same reference.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final LinearLayout itemAppInstallingButtonHolder;

  @NonNull
  public final TextView itemAppInstallingButtonTitle;

  @NonNull
  public final ImageView itemAppInstallingCheck;

  @NonNull
  public final Button itemAppInstallingCopyButton;

  @NonNull
  public final ImageView itemAppInstallingIcon;

  @NonNull
  public final ProgressBar itemAppInstallingProgressBar;

  /**
   * A view type from an outside library; bind requires it like any other child, so the layout must
   * include it.
   */
  @NonNull
  public final RealtimeBlurView itemAppInstallingPromoBlur;

  @NonNull
  public final TextView itemAppInstallingPromoCode;

  @NonNull
  public final TextView itemAppInstallingPromoDescription;

  @NonNull
  public final LinearLayout itemAppInstallingPromoHolder;

  @NonNull
  public final FrameLayout itemAppInstallingPromoLayout;

  @NonNull
  public final TextView itemAppInstallingPromoTime;

  @NonNull
  public final TextView itemAppInstallingTitle;

  /**
   * Set to the root card by bind rather than found by id.
   */
  @NonNull
  public final CardView layout;

  /**
   * Looked up last in bind, after the root cast, so its absence is reported only when all other
   * children exist and the root is a CardView.
   */
  @NonNull
  public final TextView nativeAdSponsoredLabel;

  /**
   * Private, so instances only come from bind, with every looked-up view already checked for null.
   */
  private ItemPromoShopBinding(@NonNull CardView rootView,
      @NonNull LinearLayout itemAppInstallingButtonHolder,
      @NonNull TextView itemAppInstallingButtonTitle, @NonNull ImageView itemAppInstallingCheck,
      @NonNull Button itemAppInstallingCopyButton, @NonNull ImageView itemAppInstallingIcon,
      @NonNull ProgressBar itemAppInstallingProgressBar,
      @NonNull RealtimeBlurView itemAppInstallingPromoBlur,
      @NonNull TextView itemAppInstallingPromoCode,
      @NonNull TextView itemAppInstallingPromoDescription,
      @NonNull LinearLayout itemAppInstallingPromoHolder,
      @NonNull FrameLayout itemAppInstallingPromoLayout,
      @NonNull TextView itemAppInstallingPromoTime, @NonNull TextView itemAppInstallingTitle,
      @NonNull CardView layout, @NonNull TextView nativeAdSponsoredLabel) {
    this.rootView = rootView;
    this.itemAppInstallingButtonHolder = itemAppInstallingButtonHolder;
    this.itemAppInstallingButtonTitle = itemAppInstallingButtonTitle;
    this.itemAppInstallingCheck = itemAppInstallingCheck;
    this.itemAppInstallingCopyButton = itemAppInstallingCopyButton;
    this.itemAppInstallingIcon = itemAppInstallingIcon;
    this.itemAppInstallingProgressBar = itemAppInstallingProgressBar;
    this.itemAppInstallingPromoBlur = itemAppInstallingPromoBlur;
    this.itemAppInstallingPromoCode = itemAppInstallingPromoCode;
    this.itemAppInstallingPromoDescription = itemAppInstallingPromoDescription;
    this.itemAppInstallingPromoHolder = itemAppInstallingPromoHolder;
    this.itemAppInstallingPromoLayout = itemAppInstallingPromoLayout;
    this.itemAppInstallingPromoTime = itemAppInstallingPromoTime;
    this.itemAppInstallingTitle = itemAppInstallingTitle;
    this.layout = layout;
    this.nativeAdSponsoredLabel = nativeAdSponsoredLabel;
  }

  /**
   * Narrows the ViewBinding return type to CardView so callers need no cast.
   */
  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPromoShopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @SuppressLint({"MissingPermission", "UnusedTransformedVariable"})
  @NonNull
  public static ItemPromoShopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToRoot) {
    // attachToRoot is passed as false so the inflater never attaches; parent only supplies layout
    // params.
    View view = inflater.inflate(R.layout.item_promo_shop, parent, false);
    // With attachToRoot true, a null parent makes addView throw NullPointerException.
    if (attachToRoot) {
      parent.addView(view);
    }
    // Binding happens after attaching, so a failure here leaves the view already added to parent.
    return bind(view);
  }

  /**
   * Needs a CardView root whose tree holds all fourteen ids; a wrong root type throws
   * ClassCastException once the lookups before the cast have passed.
   */
  @NonNull
  public static ItemPromoShopBinding bind(@NonNull View rootView) {
    // The first missing view jumps out of the block and is reported by its resource name.
    int id;
    missingId: {
      // Each step stores the id before the lookup, so a break leaves id naming the view that was
      // not found.
      id = R.id.item_app_installing_buttonHolder;
      LinearLayout itemAppInstallingButtonHolder = ViewBindings.findChildViewById(rootView, id);
      if (itemAppInstallingButtonHolder == null) {
        break missingId;
      }

      id = R.id.item_app_installing_buttonTitle;
      TextView itemAppInstallingButtonTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemAppInstallingButtonTitle == null) {
        break missingId;
      }

      id = R.id.item_app_installing_check;
      ImageView itemAppInstallingCheck = ViewBindings.findChildViewById(rootView, id);
      if (itemAppInstallingCheck == null) {
        break missingId;
      }

      id = R.id.item_app_installing_copyButton;
      Button itemAppInstallingCopyButton = ViewBindings.findChildViewById(rootView, id);
      if (itemAppInstallingCopyButton == null) {
        break missingId;
      }

      id = R.id.item_app_installing_icon;
      ImageView itemAppInstallingIcon = ViewBindings.findChildViewById(rootView, id);
      if (itemAppInstallingIcon == null) {
        break missingId;
      }

      id = R.id.item_app_installing_progressBar;
      ProgressBar itemAppInstallingProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (itemAppInstallingProgressBar == null) {
        break missingId;
      }

      id = R.id.item_app_installing_promoBlur;
      // The generic lookup result is assigned to the declared type, so a view of another class
      // under this id throws ClassCastException here.
      RealtimeBlurView itemAppInstallingPromoBlur = ViewBindings.findChildViewById(rootView, id);
      if (itemAppInstallingPromoBlur == null) {
        break missingId;
      }

      id = R.id.item_app_installing_promoCode;
      TextView itemAppInstallingPromoCode = ViewBindings.findChildViewById(rootView, id);
      if (itemAppInstallingPromoCode == null) {
        break missingId;
      }

      id = R.id.item_app_installing_promoDescription;
      TextView itemAppInstallingPromoDescription = ViewBindings.findChildViewById(rootView, id);
      if (itemAppInstallingPromoDescription == null) {
        break missingId;
      }

      id = R.id.item_app_installing_promoHolder;
      LinearLayout itemAppInstallingPromoHolder = ViewBindings.findChildViewById(rootView, id);
      if (itemAppInstallingPromoHolder == null) {
        break missingId;
      }

      // A FrameLayout, separate from the LinearLayout promo holder checked just before it.
      id = R.id.item_app_installing_promoLayout;
      FrameLayout itemAppInstallingPromoLayout = ViewBindings.findChildViewById(rootView, id);
      if (itemAppInstallingPromoLayout == null) {
        break missingId;
      }

      id = R.id.item_app_installing_promoTime;
      TextView itemAppInstallingPromoTime = ViewBindings.findChildViewById(rootView, id);
      if (itemAppInstallingPromoTime == null) {
        break missingId;
      }

      id = R.id.item_app_installing_title;
      TextView itemAppInstallingTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemAppInstallingTitle == null) {
        break missingId;
      }

      // The root cast sits between the title and label lookups, so a non-CardView root throws
      // ClassCastException before the label is ever checked.
      CardView layout = (CardView) rootView;

      id = R.id.native_ad_sponsored_label;
      TextView nativeAdSponsoredLabel = ViewBindings.findChildViewById(rootView, id);
      if (nativeAdSponsoredLabel == null) {
        break missingId;
      }

      // Arguments follow the constructor's order, with the root passed first as rootView and
      // again, as layout, second to last.
      return new ItemPromoShopBinding((CardView) rootView, itemAppInstallingButtonHolder,
          itemAppInstallingButtonTitle, itemAppInstallingCheck, itemAppInstallingCopyButton,
          itemAppInstallingIcon, itemAppInstallingProgressBar, itemAppInstallingPromoBlur,
          itemAppInstallingPromoCode, itemAppInstallingPromoDescription,
          itemAppInstallingPromoHolder, itemAppInstallingPromoLayout, itemAppInstallingPromoTime,
          itemAppInstallingTitle, layout, nativeAdSponsoredLabel);
    }
    // Example: a missing label gives "Missing required view with ID:
    // me.bradazo:id/native_ad_sponsored_label".
    String missingId = rootView.getResources().getResourceName(id);
    // The unchecked exception propagates to the caller of bind or inflate; nothing in this class
    // catches it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
