/*
 * Connects a FavoriteAddressesFragment to its layout. Four views go into fields, and five buttons
 * get debounced click listeners that call the fragment's add, close, cancel, delete and edit
 * handlers. Only the add button is both a field and a listener target; close, cancel, delete and
 * edit are reachable only through this binding's private view fields. The constructor does every
 * lookup up front, so a layout lacking any of these ids fails at bind time. unbind clears the four
 * fields and five listeners and throws if called again.
 */
package me.bradazo.gui.favorite.list;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import me.bradazo.R;

public class FavoriteAddressesFragment_ViewBinding implements Unbinder {
  private FavoriteAddressesFragment target;

  private View view7f090088;

  private View view7f0900c4;

  private View view7f0900b5;

  private View view7f0900f3;

  private View view7f09010b;

  public FavoriteAddressesFragment_ViewBinding(final FavoriteAddressesFragment target, View source) {
    this.target = target;

    View view;
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
    target.bottom_menu = Utils.findRequiredViewAsType(source, R.id.bottom_menu, "field 'bottom_menu'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.add_button, "field 'addButton' and method 'onAddButtonPressed'");
    target.addButton = Utils.castView(view, R.id.add_button, "field 'addButton'", FloatingActionButton.class);
    view7f090088 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddButtonPressed();
      }
    });
    // menu_title is bound from R.id.title, so the field name and the id differ.
    target.menu_title = Utils.findRequiredViewAsType(source, R.id.title, "field 'menu_title'", TextView.class);
    // Each listener-only view is saved here because the local variable view is reused for the next
    // lookup and would otherwise lose the reference unbind needs.
    view = Utils.findRequiredView(source, R.id.close, "method 'onAClosePressed'");
    view7f0900c4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAClosePressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel, "method 'onCancelButtonPressed'");
    view7f0900b5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelButtonPressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.delete, "method 'onDeleteButtonPressed'");
    view7f0900f3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeleteButtonPressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.edit, "method 'onEditButtonPressed'");
    view7f09010b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEditButtonPressed();
      }
    });
  }

  @Override
  public void unbind() {
    FavoriteAddressesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.list = null;
    target.bottom_menu = null;
    target.addButton = null;
    target.menu_title = null;

    // Listeners are cleared in the same order they were set, and each saved view is nulled right
    // after, so the binding holds no views once unbind returns.
    view7f090088.setOnClickListener(null);
    view7f090088 = null;
    view7f0900c4.setOnClickListener(null);
    view7f0900c4 = null;
    view7f0900b5.setOnClickListener(null);
    view7f0900b5 = null;
    view7f0900f3.setOnClickListener(null);
    view7f0900f3 = null;
    view7f09010b.setOnClickListener(null);
    view7f09010b = null;
  }
}
