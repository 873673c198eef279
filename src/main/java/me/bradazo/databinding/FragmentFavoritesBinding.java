/*
 * Binds the eight child views of fragment_favorites to typed fields: an add button, a bottom menu
 * layout, cancel, delete and edit texts, a close image, a list and a title. inflate inflates the
 * layout unattached and hands its root to bind. bind checks the eight IDs in field order and
 * throws NullPointerException for the first one missing; the root must be a FrameLayout.
 */
package me.bradazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import me.bradazo.R;

/**
 * Holds the views of R.layout.fragment_favorites. Every field is non-null once bind returns.
 */
public final class FragmentFavoritesBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * A Material FloatingActionButton; bind throws ClassCastException if a view of another class
   * carries R.id.add_button.
   */
  @NonNull
  public final FloatingActionButton addButton;

  @NonNull
  public final LinearLayout bottomMenu;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final ImageView close;

  @NonNull
  public final TextView delete;

  @NonNull
  public final TextView edit;

  /**
   * The authorize layout also uses the ID name list, but lookups search only inside this root, so
   * the two views do not clash.
   */
  @NonNull
  public final RecyclerView list;

  @NonNull
  public final TextView title;

  private FragmentFavoritesBinding(@NonNull FrameLayout rootView, @NonNull FloatingActionButton addButton, @NonNull LinearLayout bottomMenu, @NonNull TextView cancel, @NonNull ImageView close, @NonNull TextView delete, @NonNull TextView edit, @NonNull RecyclerView list, @NonNull TextView title) {
    this.rootView = rootView;
    this.addButton = addButton;
    this.bottomMenu = bottomMenu;
    this.cancel = cancel;
    this.close = close;
    this.delete = delete;
    this.edit = edit;
    this.list = list;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFavoritesBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no layout params from a container; the three-argument form
    // supplies them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFavoritesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached even when attachToParent is true, so inflate yields the layout root that
    // bind expects rather than the parent. addView then attaches it and throws
    // NullPointerException on a null parent.
    View root = inflater.inflate(R.layout.fragment_favorites, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFavoritesBinding bind(@NonNull View rootView) {
    int id;
    // Each of the eight failed-lookup branches breaks out of this block with id naming that view,
    // and all of them lead to the same throw.
    missingId: {
      id = R.id.add_button;
      FloatingActionButton addButton = ViewBindings.findChildViewById(rootView, id);
      if (addButton == null) {
        break missingId;
      }

      id = R.id.bottom_menu;
      LinearLayout bottomMenu = ViewBindings.findChildViewById(rootView, id);
      if (bottomMenu == null) {
        break missingId;
      }

      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.delete;
      TextView delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.edit;
      TextView edit = ViewBindings.findChildViewById(rootView, id);
      if (edit == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Only now is the object built, so a partly bound instance never escapes; the cast requires
      // a FrameLayout root.
      return new FragmentFavoritesBinding((FrameLayout) rootView, addButton, bottomMenu, cancel, close, delete, edit, list, title);
    }
    // With close and title both missing, the lookups stop at close, so the message ends with a
    // name of the form package:id/close.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
