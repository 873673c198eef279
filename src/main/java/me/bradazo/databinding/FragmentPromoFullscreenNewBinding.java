/*
 * Holds typed references to the views of the fragment_promo_fullscreen_new layout: a FrameLayout
 * root and twenty-one descendants found by id. Both inflate overloads inflate that layout and end
 * in bind, and bind can also be called on a root inflated elsewhere. bind looks up each child in
 * turn under the root and builds the instance only when all are present. The first id that finds
 * nothing stops the search and is reported in a NullPointerException. All fields are final and set
 * once in the private constructor, so an instance always refers to one view tree.
 */
package me.bradazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.bradazo.R;

/**
 * A view binding for the fragment_promo_fullscreen_new layout file.
 */
@SuppressWarnings("unchecked")
public final class FragmentPromoFullscreenNewBinding implements ViewBinding {
  /**
   * The root view of the inflated view hierarchy.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Each public field holds the view that bind found under the matching id, such as adv_text for
   * this one. A constructed binding never has a null field, because bind builds one only after
   * every lookup succeeds.
   */
  @NonNull
  public final TextView advText;

  @NonNull
  public final FrameLayout bannerLayout;

  @NonNull
  public final LinearLayout codeHolder;

  @NonNull
  public final TextView codeText;

  @NonNull
  public final TextView copyButton;

  @NonNull
  public final ImageView gift;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ImageView imageBanner;

  @NonNull
  public final LinearLayout installButton;

  @NonNull
  public final TextView installText;

  /**
   * Found through R.id.item_app_installing_promoCode, whose mixed separators differ from the field
   * name, so search the layout for that id rather than for the field's name.
   */
  @NonNull
  public final TextView itemAppInstallingPromoCode;

  @NonNull
  public final TextView jumpButton;

  /**
   * Must be a CardView in the layout, found under R.id.main_bottomHolder; a view of another type
   * under that id makes the assignment in bind throw ClassCastException.
   */
  @NonNull
  public final CardView mainBottomHolder;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView promoSubtitle;

  @NonNull
  public final TextView promoTitle;

  @NonNull
  public final RatingBar rating;

  @NonNull
  public final TextView skipBannerButton;

  @NonNull
  public final TextView skipButton;

  @NonNull
  public final LinearLayout skipLayout;

  @NonNull
  public final FrameLayout standardLayout;

  /**
   * Private, so every instance comes from bind after all twenty-one lookups have succeeded; the
   * argument order matches the field order used there.
   */
  private FragmentPromoFullscreenNewBinding(@NonNull FrameLayout rootView,
      @NonNull TextView advText, @NonNull FrameLayout bannerLayout,
      @NonNull LinearLayout codeHolder, @NonNull TextView codeText, @NonNull TextView copyButton,
      @NonNull ImageView gift, @NonNull ImageView image, @NonNull ImageView imageBanner,
      @NonNull LinearLayout installButton, @NonNull TextView installText,
      @NonNull TextView itemAppInstallingPromoCode, @NonNull TextView jumpButton,
      @NonNull CardView mainBottomHolder, @NonNull ProgressBar progressBar,
      @NonNull TextView promoSubtitle, @NonNull TextView promoTitle, @NonNull RatingBar rating,
      @NonNull TextView skipBannerButton, @NonNull TextView skipButton,
      @NonNull LinearLayout skipLayout, @NonNull FrameLayout standardLayout) {
    this.rootView = rootView;
    this.advText = advText;
    this.bannerLayout = bannerLayout;
    this.codeHolder = codeHolder;
    this.codeText = codeText;
    this.copyButton = copyButton;
    this.gift = gift;
    this.image = image;
    this.imageBanner = imageBanner;
    this.installButton = installButton;
    this.installText = installText;
    this.itemAppInstallingPromoCode = itemAppInstallingPromoCode;
    this.jumpButton = jumpButton;
    this.mainBottomHolder = mainBottomHolder;
    this.progressBar = progressBar;
    this.promoSubtitle = promoSubtitle;
    this.promoTitle = promoTitle;
    this.rating = rating;
    this.skipBannerButton = skipBannerButton;
    this.skipButton = skipButton;
    this.skipLayout = skipLayout;
    this.standardLayout = standardLayout;
  }

  /**
   * Returns the exact root handed to bind, typed as FrameLayout rather than plain View.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no parent-derived layout params and stays
   * detached.
   */
  @NonNull
  public static FragmentPromoFullscreenNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPromoFullscreenNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, because with true the inflater would return the parent
    // rather than the layout's root, and bind needs the root. The parent is still passed so the
    // root receives layout params built from it.
    View root = inflater.inflate(R.layout.fragment_promo_fullscreen_new, parent, false);
    // With attachToParent true the parent must be non-null, as addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPromoFullscreenNewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Lookups run in field order, and the first null breaks out of this block to the error code
    // below it; only a pass with every view found reaches the return. If both adv_text and gift
    // are absent, only adv_text is named.
    missingId: {
      id = R.id.adv_text;
      TextView advText = ViewBindings.findChildViewById(rootView, id);
      if (advText == null) {
        break missingId;
      }

      id = R.id.banner_layout;
      FrameLayout bannerLayout = ViewBindings.findChildViewById(rootView, id);
      if (bannerLayout == null) {
        break missingId;
      }

      id = R.id.codeHolder;
      LinearLayout codeHolder = ViewBindings.findChildViewById(rootView, id);
      if (codeHolder == null) {
        break missingId;
      }

      id = R.id.codeText;
      TextView codeText = ViewBindings.findChildViewById(rootView, id);
      if (codeText == null) {
        break missingId;
      }

      id = R.id.copyButton;
      TextView copyButton = ViewBindings.findChildViewById(rootView, id);
      if (copyButton == null) {
        break missingId;
      }

      id = R.id.gift;
      ImageView gift = ViewBindings.findChildViewById(rootView, id);
      if (gift == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.imageBanner;
      ImageView imageBanner = ViewBindings.findChildViewById(rootView, id);
      if (imageBanner == null) {
        break missingId;
      }

      id = R.id.installButton;
      LinearLayout installButton = ViewBindings.findChildViewById(rootView, id);
      if (installButton == null) {
        break missingId;
      }

      id = R.id.installText;
      TextView installText = ViewBindings.findChildViewById(rootView, id);
      if (installText == null) {
        break missingId;
      }

      id = R.id.item_app_installing_promoCode;
      TextView itemAppInstallingPromoCode = ViewBindings.findChildViewById(rootView, id);
      if (itemAppInstallingPromoCode == null) {
        break missingId;
      }

      id = R.id.jump_button;
      TextView jumpButton = ViewBindings.findChildViewById(rootView, id);
      if (jumpButton == null) {
        break missingId;
      }

      id = R.id.main_bottomHolder;
      CardView mainBottomHolder = ViewBindings.findChildViewById(rootView, id);
      if (mainBottomHolder == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.promoSubtitle;
      TextView promoSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (promoSubtitle == null) {
        break missingId;
      }

      id = R.id.promoTitle;
      TextView promoTitle = ViewBindings.findChildViewById(rootView, id);
      if (promoTitle == null) {
        break missingId;
      }

      id = R.id.rating;
      RatingBar rating = ViewBindings.findChildViewById(rootView, id);
      if (rating == null) {
        break missingId;
      }

      id = R.id.skip_banner_button;
      TextView skipBannerButton = ViewBindings.findChildViewById(rootView, id);
      if (skipBannerButton == null) {
        break missingId;
      }

      id = R.id.skip_button;
      TextView skipButton = ViewBindings.findChildViewById(rootView, id);
      if (skipButton == null) {
        break missingId;
      }

      id = R.id.skip_layout;
      LinearLayout skipLayout = ViewBindings.findChildViewById(rootView, id);
      if (skipLayout == null) {
        break missingId;
      }

      id = R.id.standard_layout;
      FrameLayout standardLayout = ViewBindings.findChildViewById(rootView, id);
      if (standardLayout == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a FrameLayout; any other root passed to bind
      // throws ClassCastException here, after every lookup has already passed.
      return new FragmentPromoFullscreenNewBinding((FrameLayout) rootView, advText, bannerLayout,
          codeHolder, codeText, copyButton, gift, image, imageBanner, installButton, installText,
          itemAppInstallingPromoCode, jumpButton, mainBottomHolder, progressBar, promoSubtitle,
          promoTitle, rating, skipBannerButton, skipButton, skipLayout, standardLayout);
    }
    // Resolves the int id to its full resource name, for example me.bradazo:id/adv_text when
    // the first lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    // With only gift absent, id still holds R.id.gift and the message reads Missing required view
    // with ID: me.bradazo:id/gift.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
