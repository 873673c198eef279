/*
 * Binds fragment_confirm_authorize's four child views to typed fields: a code field, a confirm
 * button, a progress bar and a send-again text. inflate builds the layout and passes its root to
 * bind. bind checks the IDs in the order code, confirm_button, progress, send_again, and throws on
 * the first one missing.
 */
package me.bradazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.bradazo.R;

/**
 * Holds the views of R.layout.fragment_confirm_authorize. Every field is non-null once bind returns.
 */
public final class FragmentConfirmAuthorizeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Typed as AppCompatEditText; a view under R.id.code that is not one fails the assignment in
   * bind with ClassCastException.
   */
  @NonNull
  public final AppCompatEditText code;

  @NonNull
  public final TextView confirmButton;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView sendAgain;

  private FragmentConfirmAuthorizeBinding(@NonNull FrameLayout rootView, @NonNull AppCompatEditText code, @NonNull TextView confirmButton, @NonNull ProgressBar progress, @NonNull TextView sendAgain) {
    this.rootView = rootView;
    this.code = code;
    this.confirmButton = confirmButton;
    this.progress = progress;
    this.sendAgain = sendAgain;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentConfirmAuthorizeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root carries no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentConfirmAuthorizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned view is the layout root that bind expects. With
    // attachToParent true, addView attaches it and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_confirm_authorize, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentConfirmAuthorizeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // With code and send_again both missing, the lookups stop here and the message names code.
      id = R.id.code;
      AppCompatEditText code = ViewBindings.findChildViewById(rootView, id);
      if (code == null) {
        break missingId;
      }

      id = R.id.confirm_button;
      TextView confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.send_again;
      TextView sendAgain = ViewBindings.findChildViewById(rootView, id);
      if (sendAgain == null) {
        break missingId;
      }

      // All four lookups succeeded, and the cast assumes the layout's root is a FrameLayout.
      return new FragmentConfirmAuthorizeBinding((FrameLayout) rootView, code, confirmButton, progress, sendAgain);
    }
    // Turns the ID left in id into a full name such as package:id/send_again for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
