/*
 * Fills an AuthorizeFragment's view fields from its layout, including a CountryCodePicker and a
 * phone input, and wires the login button's click to onAuthorizeButtonPressed. All lookups run in
 * the constructor and throw if a required id is absent from source. unbind reverses them once by
 * nulling the six fields and removing the one listener.
 */
package me.bradazo.gui.authorize.authorize;

import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hbb20.CountryCodePicker;

import me.bradazo.R;

public class AuthorizeFragment_ViewBinding implements Unbinder {
  private AuthorizeFragment target;

  private View view7f09016a;

  public AuthorizeFragment_ViewBinding(final AuthorizeFragment target, View source) {
    this.target = target;

    View view;
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
    target.countryCode = Utils.findRequiredViewAsType(source, R.id.country_code, "field 'countryCode'", CountryCodePicker.class);
    target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.login_button, "field 'loginButton' and method 'onAuthorizeButtonPressed'");
    // castView checks that the view already found is a TextView, so any TextView subclass in the
    // layout is accepted; any other type throws with the field named.
    target.loginButton = Utils.castView(view, R.id.login_button, "field 'loginButton'", TextView.class);
    view7f09016a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAuthorizeButtonPressed();
      }
    });
    target.emptyText = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'emptyText'", TextView.class);
  }

  @Override
  public void unbind() {
    AuthorizeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.list = null;
    target.progress = null;
    target.countryCode = null;
    target.phone = null;
    target.loginButton = null;
    target.emptyText = null;

    // The listener is removed through view7f09016a rather than target.loginButton, which was
    // nulled just above.
    view7f09016a.setOnClickListener(null);
    view7f09016a = null;
  }
}
