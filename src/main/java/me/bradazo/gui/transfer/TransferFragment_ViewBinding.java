/*
 * Connects each view field of TransferFragment to its view in the given layout, and clears those
 * fields again on unbind. The constructor looks up every id under source and fails, naming the
 * field, if a view is missing or has the wrong type. unbind nulls the same eleven fields and may
 * run only once per binding.
 */
package me.bradazo.gui.transfer;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;

import me.bradazo.R;
import me.bradazo.views.RouteLayout;

public class TransferFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind. A null value marks a binding that has already
   * been cleared.
   */
  private TransferFragment target;

  @UiThread
  public TransferFragment_ViewBinding(TransferFragment target, View source) {
    this.target = target;

    // Each lookup must succeed before the fragment can use the field. The string argument only
    // labels the error when a view is missing or has the wrong type.
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
    target.routeLayout = Utils.findRequiredViewAsType(source, R.id.route_laiout, "field 'routeLayout'", RouteLayout.class);
    target.fromLayout = Utils.findRequiredViewAsType(source, R.id.route_fromLayout, "field 'fromLayout'", TextInputLayout.class);
    target.toLayout = Utils.findRequiredViewAsType(source, R.id.route_toLayout, "field 'toLayout'", TextInputLayout.class);
    target.etFrom = Utils.findRequiredViewAsType(source, R.id.route_fromField, "field 'etFrom'", AutoCompleteTextView.class);
    target.etTo = Utils.findRequiredViewAsType(source, R.id.route_toField, "field 'etTo'", AutoCompleteTextView.class);
    target.emptyField = Utils.findRequiredViewAsType(source, R.id.emptyField, "field 'emptyField'", AutoCompleteTextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
    target.cityList = Utils.findRequiredViewAsType(source, R.id.city_list, "field 'cityList'", RecyclerView.class);
    target.emptyListText = Utils.findRequiredViewAsType(source, R.id.empty_list_text, "field 'emptyListText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TransferFragment target = this.target;
    // A second unbind throws instead of silently nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so any later unbind call sees the
    // cleared state.
    this.target = null;

    target.progress = null;
    target.routeLayout = null;
    target.fromLayout = null;
    target.toLayout = null;
    target.etFrom = null;
    target.etTo = null;
    target.emptyField = null;
    target.refreshLayout = null;
    target.list = null;
    target.cityList = null;
    target.emptyListText = null;
  }
}
