/*
 * Holds typed references to the fragment_provider_details layout: a FrameLayout root holding a
 * CompatSwitch, an icon, a logout TextView and a ProgressBar. Each inflate overload inflates that
 * layout and hands the root to bind. bind resolves the four children by id in declaration order
 * and builds the binding only when all four exist. A missing child ends the search at once with a
 * NullPointerException carrying that id's resource name.
 */
package me.bradazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.bradazo.R;
import me.bradazo.views.CompatSwitch;

/**
 * A view binding for the fragment_provider_details layout file.
 */
@SuppressWarnings("unchecked")
public final class FragmentProviderDetailsBinding implements ViewBinding {
  /**
   * The root view of the inflated view hierarchy.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Typed as CompatSwitch; a view of any other type under R.id.control makes the assignment in
   * bind throw ClassCastException.
   */
  @NonNull
  public final CompatSwitch control;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView logoutButton;

  @NonNull
  public final ProgressBar progress;

  private FragmentProviderDetailsBinding(@NonNull FrameLayout rootView,
      @NonNull CompatSwitch control, @NonNull ImageView icon, @NonNull TextView logoutButton,
      @NonNull ProgressBar progress) {
    this.rootView = rootView;
    this.control = control;
    this.icon = icon;
    this.logoutButton = logoutButton;
    this.progress = progress;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProviderDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProviderDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached so that bind receives it rather than the parent. It is
    // attached only when attachToParent is true, in which case parent must not be null.
    View root = inflater.inflate(R.layout.fragment_provider_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProviderDetailsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The first absent id, in the order control, icon, logout_button, progress, stops the lookups
    // and leaves id set for the error message.
    missingId: {
      id = R.id.control;
      CompatSwitch control = ViewBindings.findChildViewById(rootView, id);
      if (control == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.logout_button;
      TextView logoutButton = ViewBindings.findChildViewById(rootView, id);
      if (logoutButton == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      return new FragmentProviderDetailsBinding((FrameLayout) rootView, control, icon,
          logoutButton, progress);
    }
    // With logout_button absent, the message ends in me.bradazo:id/logout_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
