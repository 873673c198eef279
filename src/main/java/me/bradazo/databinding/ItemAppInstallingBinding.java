/*
 * Binds the card layout for an app install item: a title, icon, progress bar, check mark, a button
 * area, and a promo area with code, description and copy button. Callers either inflate the
 * layout, optionally attaching it to a parent, or pass an already inflated root to bind. bind
 * resolves all eleven child views by id in turn and returns a holder whose public final fields
 * point at them. Any absent child stops binding with an exception rather than yielding a partly
 * filled holder.
 */
package me.bradazo.databinding;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.bradazo.R;

/**
 * The original file: item_app_installing.xml <br>
 */
@SuppressWarnings("all")
public final class ItemAppInstallingBinding implements ViewBinding {
  /**
   * The root card returned by getRoot; the same object is also exposed as layout.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView itemAdvText;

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

  @NonNull
  public final TextView itemAppInstallingPromoCode;

  @NonNull
  public final TextView itemAppInstallingPromoDescription;

  @NonNull
  public final LinearLayout itemAppInstallingPromoHolder;

  @NonNull
  public final TextView itemAppInstallingTitle;

  /**
   * Not a child lookup: bind fills this with the root itself, so it and getRoot() refer to one
   * card.
   */
  @NonNull
  public final CardView layout;

  /**
   * Private, so every instance comes from bind, which has already checked each looked-up argument
   * for null.
   */
  private ItemAppInstallingBinding(@NonNull CardView rootView, @NonNull TextView itemAdvText,
      @NonNull LinearLayout itemAppInstallingButtonHolder,
      @NonNull TextView itemAppInstallingButtonTitle, @NonNull ImageView itemAppInstallingCheck,
      @NonNull Button itemAppInstallingCopyButton, @NonNull ImageView itemAppInstallingIcon,
      @NonNull ProgressBar itemAppInstallingProgressBar,
      @NonNull TextView itemAppInstallingPromoCode,
      @NonNull TextView itemAppInstallingPromoDescription,
      @NonNull LinearLayout itemAppInstallingPromoHolder, @NonNull TextView itemAppInstallingTitle,
      @NonNull CardView layout) {
    this.rootView = rootView;
    this.itemAdvText = itemAdvText;
    this.itemAppInstallingButtonHolder = itemAppInstallingButtonHolder;
    this.itemAppInstallingButtonTitle = itemAppInstallingButtonTitle;
    this.itemAppInstallingCheck = itemAppInstallingCheck;
    this.itemAppInstallingCopyButton = itemAppInstallingCopyButton;
    this.itemAppInstallingIcon = itemAppInstallingIcon;
    this.itemAppInstallingProgressBar = itemAppInstallingProgressBar;
    this.itemAppInstallingPromoCode = itemAppInstallingPromoCode;
    this.itemAppInstallingPromoDescription = itemAppInstallingPromoDescription;
    this.itemAppInstallingPromoHolder = itemAppInstallingPromoHolder;
    this.itemAppInstallingTitle = itemAppInstallingTitle;
    this.layout = layout;
  }

  /**
   * Returns the root card, typed as CardView rather than View, which narrows the ViewBinding
   * return type.
   */
  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout params from a container and is not
   * attached.
   */
  @NonNull
  public static ItemAppInstallingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @SuppressLint({"MissingPermission", "UnusedTransformedVariable"})
  @NonNull
  public static ItemAppInstallingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToRoot) {
    // parent goes to the inflater only for layout params; attachToRoot is always false here, so
    // the view is attached at most once, by the addView below.
    View view = inflater.inflate(R.layout.item_app_installing, parent, false);
    // When attachToRoot is true, parent must be non-null or addView throws NullPointerException.
    if (attachToRoot) {
      parent.addView(view);
    }
    // bind runs after any attaching, so if a child is missing the exception is thrown while the
    // view already sits in parent.
    return bind(view);
  }

  /**
   * Works on any root whose tree holds the expected ids; the root must be a CardView or the casts
   * below throw ClassCastException.
   */
  @NonNull
  public static ItemAppInstallingBinding bind(@NonNull View rootView) {
    // The first missing view jumps out of the block and is reported by its resource name.
    int id;
    // Lookups run in this fixed order, so if several views are missing, only the first in this
    // order is named. Example message: "Missing required view with ID:
    // me.bradazo:id/item_adv_text".
    missingId: {
      // id is assigned before each lookup, so after a break it still holds the id that failed.
      id = R.id.item_adv_text;
      // findChildViewById returns null rather than throwing when no matching view is found, and
      // the check below turns that into a break.
      TextView itemAdvText = ViewBindings.findChildViewById(rootView, id);
      if (itemAdvText == null) {
        break missingId;
      }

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

      id = R.id.item_app_installing_title;
      TextView itemAppInstallingTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemAppInstallingTitle == null) {
        break missingId;
      }

      // The cast comes after all lookups succeed, so a non-CardView root only surfaces once every
      // child has been found.
      CardView layout = (CardView) rootView;

      // Arguments follow field order; the root is passed twice, as rootView and as layout.
      return new ItemAppInstallingBinding((CardView) rootView, itemAdvText,
          itemAppInstallingButtonHolder, itemAppInstallingButtonTitle, itemAppInstallingCheck,
          itemAppInstallingCopyButton, itemAppInstallingIcon, itemAppInstallingProgressBar,
          itemAppInstallingPromoCode, itemAppInstallingPromoDescription,
          itemAppInstallingPromoHolder, itemAppInstallingTitle, layout);
    }
    // getResourceName returns the package:type/entry form, such as
    // me.bradazo:id/item_app_installing_title.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown unchecked; nothing here catches it, so it reaches whoever called inflate or bind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
