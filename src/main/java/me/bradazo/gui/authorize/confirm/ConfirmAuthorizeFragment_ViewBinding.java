/*
 * Binds a ConfirmAuthorizeFragment's progress bar, code input, confirm button and send-again text
 * into its fields, and sends confirm clicks to onConfirmButtonPressed. Only the confirm button
 * gets a listener; send_again is bound as a plain field with no click handling here. unbind must
 * come after the constructor and can run only once.
 */
package me.bradazo.gui.authorize.confirm;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.bradazo.R;

public class ConfirmAuthorizeFragment_ViewBinding implements Unbinder {
  private ConfirmAuthorizeFragment target;

  private View view7f0900e1;

  public ConfirmAuthorizeFragment_ViewBinding(final ConfirmAuthorizeFragment target, View source) {
    this.target = target;

    View view;
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
    target.codeEText = Utils.findRequiredViewAsType(source, R.id.code, "field 'codeEText'", AppCompatEditText.class);
    // The view is fetched first and cast separately, so the same reference serves both the field
    // and the listener.
    view = Utils.findRequiredView(source, R.id.confirm_button, "field 'confirmButton' and method 'onConfirmButtonPressed'");
    target.confirmButton = Utils.castView(view, R.id.confirm_button, "field 'confirmButton'", TextView.class);
    view7f0900e1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirmButtonPressed();
      }
    });
    target.sendAgainButon = Utils.findRequiredViewAsType(source, R.id.send_again, "field 'sendAgainButon'", TextView.class);
  }

  @Override
  public void unbind() {
    ConfirmAuthorizeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progress = null;
    target.codeEText = null;
    target.confirmButton = null;
    target.sendAgainButon = null;

    // Detaching the listener drops the anonymous class's reference to the fragment held by the
    // button.
    view7f0900e1.setOnClickListener(null);
    view7f0900e1 = null;
  }
}
