/*
 * Binds fourteen children of the yandex_native_ad layout to typed fields: two constraint barriers,
 * text views, a button, image views and a plain view for the rating. The inflate overloads inflate
 * the layout detached, add it to the parent only when asked, and pass the root to bind. bind looks
 * up every child in field order and throws a NullPointerException naming the first missing ID. No
 * root is stored, so getRoot returns null and callers must keep the view they inflated or bound
 * themselves.
 */
package me.bradazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Barrier;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.bradazo.R;

public final class YandexNativeAdBinding implements ViewBinding {
  /**
   * Barriers are views in a ConstraintLayout, so they are found by ID like any other child and
   * must be present for bind to succeed.
   */
  @NonNull
  public final Barrier barrierCallToAction;

  @NonNull
  public final Barrier barrierFooter;

  @NonNull
  public final TextView body;

  @NonNull
  public final Button callToAction;

  @NonNull
  public final TextView domain;

  @NonNull
  public final ImageView favicon;

  /**
   * The generic lookup result is cast to this type on assignment, so a view under R.id.feedback
   * that is not an AppCompatImageView fails with ClassCastException rather than returning null.
   */
  @NonNull
  public final AppCompatImageView feedback;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView price;

  /**
   * Typed as View, so any view class placed under R.id.rating is accepted without a cast.
   */
  @NonNull
  public final View rating;

  @NonNull
  public final TextView reviewCount;

  @NonNull
  public final TextView sponsored;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView warning;

  private YandexNativeAdBinding(@NonNull Barrier barrierCallToAction,
      @NonNull Barrier barrierFooter, @NonNull TextView body, @NonNull Button callToAction,
      @NonNull TextView domain, @NonNull ImageView favicon,
      @NonNull AppCompatImageView feedback, @NonNull ImageView icon, @NonNull TextView price,
      @NonNull View rating, @NonNull TextView reviewCount, @NonNull TextView sponsored,
      @NonNull TextView title, @NonNull TextView warning) {
    this.barrierCallToAction = barrierCallToAction;
    this.barrierFooter = barrierFooter;
    this.body = body;
    this.callToAction = callToAction;
    this.domain = domain;
    this.favicon = favicon;
    this.feedback = feedback;
    this.icon = icon;
    this.price = price;
    this.rating = rating;
    this.reviewCount = reviewCount;
    this.sponsored = sponsored;
    this.title = title;
    this.warning = warning;
  }

  // This binding keeps no reference to its root view.
  @Override
  public View getRoot() {
    return null;
  }

  @NonNull
  public static YandexNativeAdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YandexNativeAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false returns the new view itself rather than the parent, so
    // bind receives the layout root; parent must be non-null when attachToParent is true, or
    // addView throws.
    View root = inflater.inflate(R.layout.yandex_native_ad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static YandexNativeAdBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so that a missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this labeled block with id still set to the ID that failed;
    // only when all fourteen are found does the constructor run.
    missingId: {
      // Lookups run in field order and stop at the first miss, so if both favicon and price were
      // absent the message would name favicon only.
      id = R.id.barrier_call_to_action;
      Barrier barrierCallToAction = ViewBindings.findChildViewById(rootView, id);
      if (barrierCallToAction == null) {
        break missingId;
      }

      id = R.id.barrier_footer;
      Barrier barrierFooter = ViewBindings.findChildViewById(rootView, id);
      if (barrierFooter == null) {
        break missingId;
      }

      id = R.id.body;
      TextView body = ViewBindings.findChildViewById(rootView, id);
      if (body == null) {
        break missingId;
      }

      id = R.id.call_to_action;
      Button callToAction = ViewBindings.findChildViewById(rootView, id);
      if (callToAction == null) {
        break missingId;
      }

      id = R.id.domain;
      TextView domain = ViewBindings.findChildViewById(rootView, id);
      if (domain == null) {
        break missingId;
      }

      id = R.id.favicon;
      ImageView favicon = ViewBindings.findChildViewById(rootView, id);
      if (favicon == null) {
        break missingId;
      }

      id = R.id.feedback;
      AppCompatImageView feedback = ViewBindings.findChildViewById(rootView, id);
      if (feedback == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.price;
      TextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      // No cast applies here, so only a missing rating view can fail this step.
      id = R.id.rating;
      View rating = ViewBindings.findChildViewById(rootView, id);
      if (rating == null) {
        break missingId;
      }

      id = R.id.review_count;
      TextView reviewCount = ViewBindings.findChildViewById(rootView, id);
      if (reviewCount == null) {
        break missingId;
      }

      id = R.id.sponsored;
      TextView sponsored = ViewBindings.findChildViewById(rootView, id);
      if (sponsored == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.warning;
      TextView warning = ViewBindings.findChildViewById(rootView, id);
      if (warning == null) {
        break missingId;
      }

      return new YandexNativeAdBinding(barrierCallToAction, barrierFooter, body,
          callToAction, domain, favicon, feedback, icon, price, rating, reviewCount, sponsored,
          title, warning);
    }
    // getResourceName converts the numeric ID into its package:type/name form for a readable
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
