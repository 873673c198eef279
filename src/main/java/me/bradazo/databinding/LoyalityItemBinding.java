/*
 * Binds the loyality_item layout: a LinearLayout root with a TextView and a CardView found by id.
 * Both inflate overloads pass the inflated root to bind. bind checks the title first and then the
 * card, and throws with the resource name of the first one missing. Otherwise it builds the
 * binding through the private constructor.
 */
package me.bradazo.databinding;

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

public final class LoyalityItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView itemAppInstallingTitle;

  @NonNull
  public final CardView mainBottomHolder;

  private LoyalityItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView itemAppInstallingTitle, @NonNull CardView mainBottomHolder) {
    this.rootView = rootView;
    this.itemAppInstallingTitle = itemAppInstallingTitle;
    this.mainBottomHolder = mainBottomHolder;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoyalityItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoyalityItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A true attachToParent needs a non-null parent, because the view is added by addView after
    // inflation.
    View root = inflater.inflate(R.layout.loyality_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoyalityItemBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.item_app_installing_title;
      TextView itemAppInstallingTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemAppInstallingTitle == null) {
        break missingId;
      }

      // Checked only after the title was found; if both are missing, the title's id is the one
      // reported.
      id = R.id.main_bottomHolder;
      // The generic lookup is cast to the androidx CardView here, so a different view type under
      // this id throws ClassCastException.
      CardView mainBottomHolder = ViewBindings.findChildViewById(rootView, id);
      if (mainBottomHolder == null) {
        break missingId;
      }

      // The root cast expects a LinearLayout as the layout's top element.
      return new LoyalityItemBinding((LinearLayout) rootView, itemAppInstallingTitle,
          mainBottomHolder);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
