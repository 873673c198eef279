/*
 * Binds a smaller card layout that has only a promo holder and a title. inflate creates the views
 * and passes the root to bind. bind finds the two children by id and returns a holder for them, or
 * throws with the resource name of the first one that is absent.
 */
package me.bradazo.databinding;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.bradazo.R;

/**
 * The original file: item_app_installing_text.xml <br>
 */
@SuppressWarnings("all")
public final class ItemAppInstallingTextBinding implements ViewBinding {
  /**
   * Unlike the other card bindings in this package, no layout field aliases this root; the card is
   * reachable only through getRoot.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final LinearLayout itemAppInstallingPromoHolder;

  @NonNull
  public final TextView itemAppInstallingTitle;

  private ItemAppInstallingTextBinding(@NonNull CardView rootView,
      @NonNull LinearLayout itemAppInstallingPromoHolder,
      @NonNull TextView itemAppInstallingTitle) {
    this.rootView = rootView;
    this.itemAppInstallingPromoHolder = itemAppInstallingPromoHolder;
    this.itemAppInstallingTitle = itemAppInstallingTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAppInstallingTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @SuppressLint({"MissingPermission", "UnusedTransformedVariable"})
  @NonNull
  public static ItemAppInstallingTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToRoot) {
    // Attachment is left to the check below, so the inflater never adds the view itself.
    View view = inflater.inflate(R.layout.item_app_installing_text, parent, false);
    if (attachToRoot) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static ItemAppInstallingTextBinding bind(@NonNull View rootView) {
    // The first missing view jumps out of the block and is reported by its resource name.
    int id;
    missingId: {
      // The promo holder is checked first, so if both children are absent the message names the
      // promo holder.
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

      // The root cast happens here, only after both lookups pass; a root that is not a CardView
      // throws ClassCastException.
      return new ItemAppInstallingTextBinding((CardView) rootView, itemAppInstallingPromoHolder,
          itemAppInstallingTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
