/*
 * Uses Butter Knife to bind a SearchAddressFragment's layout views into its fields and to route
 * two clicks to its handler methods. The constructor looks up each view in source and attaches the
 * listeners. unbind later detaches those listeners and nulls every field it set, and it may run
 * only once. Views that carry a listener are also kept in this object's own fields, so unbind can
 * still reach them after the target's fields are cleared.
 */
package me.bradazo.gui.address;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;

import me.bradazo.R;

public class SearchAddressFragment_ViewBinding implements Unbinder {
  private SearchAddressFragment target;

  private View view7f0901d2;

  private View view7f09009c;

  public SearchAddressFragment_ViewBinding(final SearchAddressFragment target, View source) {
    this.target = target;

    View view;
    target.addressList = Utils.findRequiredViewAsType(source, R.id.address_list, "field 'addressList'", RecyclerView.class);
    target.searchList = Utils.findRequiredViewAsType(source, R.id.search_list, "field 'searchList'", RecyclerView.class);
    target.searchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'searchView'", TextInputEditText.class);
    // The description names both the field and the method, so if the view is missing, the error
    // message says what needed it.
    view = Utils.findRequiredView(source, R.id.right_icon, "field 'rightIcon' and method 'onRightSearchIconPressed'");
    target.rightIcon = Utils.castView(view, R.id.right_icon, "field 'rightIcon'", ImageView.class);
    view7f0901d2 = view;
    // The anonymous listener holds a reference to target, which is why unbind must remove it from
    // the view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRightSearchIconPressed();
      }
    });
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
    // back_button has no field on the fragment, so this binding's view7f09009c is the only
    // reference kept for unbinding it.
    view = Utils.findRequiredView(source, R.id.back_button, "method 'onBackButtonPressed'");
    view7f09009c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackButtonPressed();
      }
    });
  }

  @Override
  public void unbind() {
    SearchAddressFragment target = this.target;
    // A repeated unbind fails here instead of reaching the listener fields below, which are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addressList = null;
    target.searchList = null;
    target.searchView = null;
    target.rightIcon = null;
    target.progress = null;

    view7f0901d2.setOnClickListener(null);
    view7f0901d2 = null;
    view7f09009c.setOnClickListener(null);
    view7f09009c = null;
  }
}
