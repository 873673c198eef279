/*
 * Binds the item_taxi_app layout: a LinearLayout root and fifteen view fields, fourteen of them
 * found by id and one that is the root itself. Both inflate overloads inflate the layout and pass
 * the root to bind. bind looks up each child in a fixed order and stops at the first id that is
 * not found, throwing with that id's resource name. Otherwise the private constructor stores every
 * reference in a final field, so the binding needs no further lookups.
 */
package me.bradazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.bradazo.R;

public final class ItemTaxiAppBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout discountLayout;

  @NonNull
  public final TextView highlightedText;

  /**
   * Same object as rootView; it is assigned from the root in bind rather than looked up, so it has
   * no id check.
   */
  @NonNull
  public final LinearLayout itemTaxiAppContent;

  @NonNull
  public final TextView itemTaxiAppDescription;

  @NonNull
  public final ImageView itemTaxiAppIcon;

  @NonNull
  public final TextView itemTaxiAppInfo;

  @NonNull
  public final TextView itemTaxiAppName;

  @NonNull
  public final TextView itemTaxiAppPrice;

  @NonNull
  public final TextView itemTaxiAppPriceOld;

  @NonNull
  public final ProgressBar itemTaxiAppProgressBar;

  @NonNull
  public final LinearLayout priceBg;

  @NonNull
  public final TextView promoCode;

  @NonNull
  public final TextView promoText;

  @NonNull
  public final LinearLayout timePayLayout;

  @NonNull
  public final TextView timeto;

  /**
   * Private, so instances come only from bind, which passes the constructor no null arguments.
   */
  private ItemTaxiAppBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout discountLayout, @NonNull TextView highlightedText,
      @NonNull LinearLayout itemTaxiAppContent, @NonNull TextView itemTaxiAppDescription,
      @NonNull ImageView itemTaxiAppIcon, @NonNull TextView itemTaxiAppInfo,
      @NonNull TextView itemTaxiAppName, @NonNull TextView itemTaxiAppPrice,
      @NonNull TextView itemTaxiAppPriceOld, @NonNull ProgressBar itemTaxiAppProgressBar,
      @NonNull LinearLayout priceBg, @NonNull TextView promoCode, @NonNull TextView promoText,
      @NonNull LinearLayout timePayLayout, @NonNull TextView timeto) {
    this.rootView = rootView;
    this.discountLayout = discountLayout;
    this.highlightedText = highlightedText;
    this.itemTaxiAppContent = itemTaxiAppContent;
    this.itemTaxiAppDescription = itemTaxiAppDescription;
    this.itemTaxiAppIcon = itemTaxiAppIcon;
    this.itemTaxiAppInfo = itemTaxiAppInfo;
    this.itemTaxiAppName = itemTaxiAppName;
    this.itemTaxiAppPrice = itemTaxiAppPrice;
    this.itemTaxiAppPriceOld = itemTaxiAppPriceOld;
    this.itemTaxiAppProgressBar = itemTaxiAppProgressBar;
    this.priceBg = priceBg;
    this.promoCode = promoCode;
    this.promoText = promoText;
    this.timePayLayout = timePayLayout;
    this.timeto = timeto;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTaxiAppBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTaxiAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, a non-null parent is required; the view is added after inflating,
    // never by the inflater itself.
    View root = inflater.inflate(R.layout.item_taxi_app, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTaxiAppBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is reported below.
    int id;
    missingId: {
      // Lookups run in declaration order. If several children are missing, only the first in this
      // order is reported.
      id = R.id.discount_layout;
      LinearLayout discountLayout = ViewBindings.findChildViewById(rootView, id);
      if (discountLayout == null) {
        break missingId;
      }

      id = R.id.highlighted_text;
      TextView highlightedText = ViewBindings.findChildViewById(rootView, id);
      if (highlightedText == null) {
        break missingId;
      }

      // The root fills this field, so no lookup or null check is needed. Its place between lookups
      // doesn't matter, since it depends on none of them.
      LinearLayout itemTaxiAppContent = (LinearLayout) rootView;

      id = R.id.item_taxi_app_description;
      TextView itemTaxiAppDescription = ViewBindings.findChildViewById(rootView, id);
      if (itemTaxiAppDescription == null) {
        break missingId;
      }

      id = R.id.item_taxi_app_icon;
      ImageView itemTaxiAppIcon = ViewBindings.findChildViewById(rootView, id);
      if (itemTaxiAppIcon == null) {
        break missingId;
      }

      id = R.id.item_taxi_app_info;
      TextView itemTaxiAppInfo = ViewBindings.findChildViewById(rootView, id);
      if (itemTaxiAppInfo == null) {
        break missingId;
      }

      id = R.id.item_taxi_app_name;
      TextView itemTaxiAppName = ViewBindings.findChildViewById(rootView, id);
      if (itemTaxiAppName == null) {
        break missingId;
      }

      id = R.id.item_taxi_app_price;
      TextView itemTaxiAppPrice = ViewBindings.findChildViewById(rootView, id);
      if (itemTaxiAppPrice == null) {
        break missingId;
      }

      id = R.id.item_taxi_app_price_old;
      TextView itemTaxiAppPriceOld = ViewBindings.findChildViewById(rootView, id);
      if (itemTaxiAppPriceOld == null) {
        break missingId;
      }

      id = R.id.item_taxi_app_progressBar;
      ProgressBar itemTaxiAppProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (itemTaxiAppProgressBar == null) {
        break missingId;
      }

      id = R.id.price_bg;
      LinearLayout priceBg = ViewBindings.findChildViewById(rootView, id);
      if (priceBg == null) {
        break missingId;
      }

      id = R.id.promo_code;
      TextView promoCode = ViewBindings.findChildViewById(rootView, id);
      if (promoCode == null) {
        break missingId;
      }

      id = R.id.promo_text;
      TextView promoText = ViewBindings.findChildViewById(rootView, id);
      if (promoText == null) {
        break missingId;
      }

      id = R.id.time_pay_layout;
      LinearLayout timePayLayout = ViewBindings.findChildViewById(rootView, id);
      if (timePayLayout == null) {
        break missingId;
      }

      id = R.id.timeto;
      TextView timeto = ViewBindings.findChildViewById(rootView, id);
      if (timeto == null) {
        break missingId;
      }

      // Reached only after all fourteen lookups succeed. The root cast throws ClassCastException
      // if the layout's top element is not a LinearLayout.
      return new ItemTaxiAppBinding((LinearLayout) rootView, discountLayout, highlightedText,
          itemTaxiAppContent, itemTaxiAppDescription, itemTaxiAppIcon, itemTaxiAppInfo,
          itemTaxiAppName, itemTaxiAppPrice, itemTaxiAppPriceOld, itemTaxiAppProgressBar,
          priceBg, promoCode, promoText, timePayLayout, timeto);
    }
    // id still holds the value set just before the failing lookup. For example, if promo_code is
    // absent, the checks up to price_bg pass and the message ends with the resource name for
    // R.id.promo_code.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
