/*
 * Looks up the layout and progress views in source and stores them on a FullscreenAdFragment;
 * unbind clears both fields again. No listeners are attached, so the binding keeps only the
 * target.
 */
package me.bradazo.gui.adv;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.bradazo.R;

public class FullscreenAdFragment_ViewBinding implements Unbinder {
  private FullscreenAdFragment target;

  public FullscreenAdFragment_ViewBinding(FullscreenAdFragment target, View source) {
    this.target = target;

    target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", FrameLayout.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    FullscreenAdFragment target = this.target;
    // Calling unbind twice throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout = null;
    target.progress = null;
  }
}
