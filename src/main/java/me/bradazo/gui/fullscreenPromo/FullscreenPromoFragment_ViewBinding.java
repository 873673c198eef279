/*
 * Connects the promo fragment's layout views to its fields and sends clicks on five views to its
 * handler methods. The constructor looks up each view by resource id inside the inflated source
 * view and assigns it to the fragment. For each clickable view it attaches a listener and also
 * keeps the view in a field of this class, so that unbind can reach it later. Call unbind at most
 * once, after construction: it nulls the fragment's view fields and then detaches each listener.
 */
package me.bradazo.gui.fullscreenPromo;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.bradazo.R;

public class FullscreenPromoFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind runs; a null value afterwards marks the bindings as cleared.
   */
  private FullscreenPromoFragment target;

  /**
   * These are the views that carry click listeners. Three of them (skip banner, skip, install)
   * have no field on the fragment, so these fields are the only way unbind can reach them to
   * remove their listeners.
   */
  private View codeHolderClick;
  private View jumpButtonClick;
  private View skipBannerButtonClick;
  private View skipButtonClick;
  private View installButtonClick;

  public FullscreenPromoFragment_ViewBinding(FullscreenPromoFragment target, View source) {
    this.target = target;

    View view;
    // Only rating and name use the optional lookup, which yields null when the layout lacks that
    // id, so the fragment must cope with them being null. Every other lookup here throws
    // IllegalStateException, using the quoted description in its message, when the id is missing
    // or the view has the wrong type.
    target.rating = Utils.findOptionalViewAsType(source, R.id.rating, "field 'rating'", RatingBar.class);
    target.name = Utils.findOptionalViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.imageBanner = Utils.findRequiredViewAsType(source, R.id.imageBanner, "field 'imageBanner'", ImageView.class);
    target.giftImage = Utils.findRequiredViewAsType(source, R.id.gift, "field 'giftImage'", ImageView.class);
    target.promoTitle = Utils.findRequiredViewAsType(source, R.id.promoTitle, "field 'promoTitle'", TextView.class);
    target.promoSubTitle = Utils.findRequiredViewAsType(source, R.id.promoSubtitle, "field 'promoSubTitle'", TextView.class);
    // The code holder is both a field and a click target. It is found once as a plain View,
    // castView then checks that it is a LinearLayout, and the same instance gets the listener.
    view = Utils.findRequiredView(source, R.id.codeHolder, "field 'codeLayout' and method 'onCopyButtonPressed'");
    target.codeLayout = Utils.castView(view, R.id.codeHolder, "field 'codeLayout'", LinearLayout.class);
    codeHolderClick = view;
    // The anonymous listener captures the constructor's target parameter, not the field. It
    // therefore keeps a reference to the fragment until unbind removes the listener. The Butter
    // Knife debouncing listener suppresses rapid repeated clicks before doClick is reached.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCopyButtonPressed();
      }
    });
    target.code = Utils.findRequiredViewAsType(source, R.id.codeText, "field 'code'", TextView.class);
    target.copyText = Utils.findRequiredViewAsType(source, R.id.copyButton, "field 'copyText'", TextView.class);
    target.installText = Utils.findRequiredViewAsType(source, R.id.installText, "field 'installText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.jump_button, "field 'jumpText' and method 'onJumpButtonPressed'");
    target.jumpText = Utils.castView(view, R.id.jump_button, "field 'jumpText'", TextView.class);
    jumpButtonClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onJumpButtonPressed();
      }
    });
    target.advText = Utils.findRequiredViewAsType(source, R.id.adv_text, "field 'advText'", TextView.class);
    target.standardLayout = Utils.findRequiredViewAsType(source, R.id.standard_layout, "field 'standardLayout'", FrameLayout.class);
    target.bannerLayout = Utils.findRequiredViewAsType(source, R.id.banner_layout, "field 'bannerLayout'", FrameLayout.class);
    target.skipLayout = Utils.findRequiredViewAsType(source, R.id.skip_layout, "field 'skipLayout'", LinearLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    // Click-only bindings: the found view is not assigned to the fragment, only remembered here
    // for unbind.
    view = Utils.findRequiredView(source, R.id.skip_banner_button, "method 'onSkipBannerButtonPressed'");
    skipBannerButtonClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSkipBannerButtonPressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.skip_button, "method 'onSkipButtonPressed'");
    skipButtonClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSkipButtonPressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.installButton, "method 'onInstallButtonPressed'");
    installButtonClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInstallButtonPressed();
      }
    });
  }

  @Override
  public void unbind() {
    FullscreenPromoFragment target = this.target;
    // A second call finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rating = null;
    target.name = null;
    target.image = null;
    target.imageBanner = null;
    target.giftImage = null;
    target.promoTitle = null;
    target.promoSubTitle = null;
    target.codeLayout = null;
    target.code = null;
    target.copyText = null;
    target.installText = null;
    target.jumpText = null;
    target.advText = null;
    target.standardLayout = null;
    target.bannerLayout = null;
    target.skipLayout = null;
    target.progressBar = null;

    // Nulling the fragment's fields does not release the listeners, since each still holds the
    // fragment through its captured parameter, so every listener is detached explicitly.
    codeHolderClick.setOnClickListener(null);
    codeHolderClick = null;
    jumpButtonClick.setOnClickListener(null);
    jumpButtonClick = null;
    skipBannerButtonClick.setOnClickListener(null);
    skipBannerButtonClick = null;
    skipButtonClick.setOnClickListener(null);
    skipButtonClick = null;
    installButtonClick.setOnClickListener(null);
    installButtonClick = null;
  }
}
