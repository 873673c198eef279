/*
 * Finds the saving_text TextView in the launch fragment's layout and stores it on the fragment,
 * then clears that field on unbind. No click listeners are involved.
 */
package me.bradazo.gui.launch;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.bradazo.R;

public class LaunchFragment_ViewBinding implements Unbinder {
  private LaunchFragment target;

  public LaunchFragment_ViewBinding(LaunchFragment target, View source) {
    this.target = target;

    // Required lookup: throws IllegalStateException if the id is missing or the view is not a
    // TextView.
    target.savingText = Utils.findRequiredViewAsType(source, R.id.saving_text, "field 'savingText'", TextView.class);
  }

  @Override
  public void unbind() {
    LaunchFragment target = this.target;
    // Guards against a second unbind, which throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.savingText = null;
  }
}
