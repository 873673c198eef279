/*
 * Binds the two child views of fragment_adv_google, a FrameLayout and a ProgressBar, to typed
 * fields. inflate inflates the layout unattached and passes its root to bind. bind finds each
 * child by ID and throws NullPointerException naming the first one absent.
 */
package me.bradazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.bradazo.R;

/**
 * Holds the views of R.layout.fragment_adv_google. Every field is non-null once bind returns.
 */
public final class FragmentAdvGoogleBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout layout;

  @NonNull
  public final ProgressBar progress;

  private FragmentAdvGoogleBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout layout, @NonNull ProgressBar progress) {
    this.rootView = rootView;
    this.layout = layout;
    this.progress = progress;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAdvGoogleBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no layout params from a container; use the three-argument form
    // to get them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAdvGoogleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies only layout params here. Attaching is done by addView, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_adv_google, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAdvGoogleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // If layout is absent, id stays R.id.layout, progress is never looked up, and the throw
      // below names layout.
      id = R.id.layout;
      FrameLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      // Built only after both lookups succeed; the cast requires the layout's root to be a
      // FrameLayout.
      return new FragmentAdvGoogleBinding((FrameLayout) rootView, layout, progress);
    }
    // Reached only through a break, with id set to the ID that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
