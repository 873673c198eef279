/*
 * Wraps the fragment_launch layout so callers get its FrameLayout root and the saving_text
 * TextView as typed fields instead of repeated lookups. Either inflate overload creates the view
 * tree and passes it to bind, which resolves the child once and builds the immutable holder. bind
 * can also be called directly on a tree inflated elsewhere.
 */
package me.bradazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.bradazo.R;

public final class FragmentLaunchBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView savingText;

  private FragmentLaunchBinding(@NonNull FrameLayout rootView, @NonNull TextView savingText) {
    this.rootView = rootView;
    this.savingText = savingText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLaunchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLaunchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while never attaching lets the inflater take layout parameters from it and
    // return the layout root itself. Attaching is left to addView below, so a true attachToParent
    // with a null parent fails there.
    View root = inflater.inflate(R.layout.fragment_launch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLaunchBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.saving_text;
      TextView savingText = ViewBindings.findChildViewById(rootView, id);
      if (savingText == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a FrameLayout, even after
      // saving_text was found.
      return new FragmentLaunchBinding((FrameLayout) rootView, savingText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
