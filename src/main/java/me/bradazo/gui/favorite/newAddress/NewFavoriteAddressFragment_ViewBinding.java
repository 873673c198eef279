/*
 * Binds a NewFavoriteAddressFragment's layout: an address text, a name input, seven tag image
 * buttons, a save button and the tags holder. Each tag button (rhomb, triangle, tetris, heart,
 * cup, home, work) is stored on the fragment and gets a debounced listener that calls its matching
 * handler; the save button calls onSaveButtonPressed. The eight clickable views are also kept in
 * this binding's fields, because unbind nulls the fragment's copies before it detaches the
 * listeners. Construction must come before unbind, and unbind may run only once.
 */
package me.bradazo.gui.favorite.newAddress;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;

import me.bradazo.R;

public class NewFavoriteAddressFragment_ViewBinding implements Unbinder {
  private NewFavoriteAddressFragment target;

  private View view7f09022b;

  private View view7f09022f;

  private View view7f09022d;

  private View view7f090229;

  private View view7f090228;

  private View view7f09022a;

  private View view7f090232;

  private View view7f0901e3;

  public NewFavoriteAddressFragment_ViewBinding(final NewFavoriteAddressFragment target,
      View source) {
    this.target = target;

    View view;
    target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextInputEditText.class);
    // Every tag button follows the same three steps. The view is found with a description naming
    // the field and the method, cast to ImageButton, and then remembered here with its listener
    // attached. A wrong view type in the layout makes castView throw with the field named.
    view = Utils.findRequiredView(source, R.id.tag_rhomb, "field 'buttonRhomb' and method 'onRhombButtonPressed'");
    target.buttonRhomb = Utils.castView(view, R.id.tag_rhomb, "field 'buttonRhomb'", ImageButton.class);
    view7f09022b = view;
    // The debouncing listener skips clicks that arrive before it re-enables itself, which protects
    // handlers such as onRhombButtonPressed from near-simultaneous taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRhombButtonPressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.tag_triangle, "field 'buttonTriangle' and method 'onTriangleButtonPressed'");
    target.buttonTriangle = Utils.castView(view, R.id.tag_triangle, "field 'buttonTriangle'", ImageButton.class);
    view7f09022f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTriangleButtonPressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.tag_tetris, "field 'buttonTetris' and method 'onTetrisButtonPressed'");
    target.buttonTetris = Utils.castView(view, R.id.tag_tetris, "field 'buttonTetris'", ImageButton.class);
    view7f09022d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTetrisButtonPressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.tag_heart, "field 'buttonHeart' and method 'onHeartButtonPressed'");
    target.buttonHeart = Utils.castView(view, R.id.tag_heart, "field 'buttonHeart'", ImageButton.class);
    view7f090229 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHeartButtonPressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.tag_cup, "field 'buttonCup' and method 'onCupButtonPressed'");
    target.buttonCup = Utils.castView(view, R.id.tag_cup, "field 'buttonCup'", ImageButton.class);
    view7f090228 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCupButtonPressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.tag_home, "field 'buttonHome' and method 'onHomeButtonPressed'");
    target.buttonHome = Utils.castView(view, R.id.tag_home, "field 'buttonHome'", ImageButton.class);
    view7f09022a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHomeButtonPressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.tag_work, "field 'buttonWork' and method 'onWorkButtonPressed'");
    target.buttonWork = Utils.castView(view, R.id.tag_work, "field 'buttonWork'", ImageButton.class);
    view7f090232 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWorkButtonPressed();
      }
    });
    // Here the id is save, the field is addButton and the handler is onSaveButtonPressed. The
    // quoted description only feeds the error message when the lookup or the cast fails.
    view = Utils.findRequiredView(source, R.id.save, "field 'addButton' and method 'onSaveButtonPressed'");
    target.addButton = Utils.castView(view, R.id.save, "field 'addButton'", Button.class);
    view7f0901e3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveButtonPressed();
      }
    });
    // tagsHolder is looked up last and has no listener, so unbind only has to null it.
    target.tagsHolder = Utils.findRequiredViewAsType(source, R.id.tags_holder, "field 'tagsHolder'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    NewFavoriteAddressFragment target = this.target;
    // The null check makes a second unbind fail at once, instead of hitting a NullPointerException
    // on the already-cleared listener fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.address = null;
    target.name = null;
    target.buttonRhomb = null;
    target.buttonTriangle = null;
    target.buttonTetris = null;
    target.buttonHeart = null;
    target.buttonCup = null;
    target.buttonHome = null;
    target.buttonWork = null;
    target.addButton = null;
    target.tagsHolder = null;

    // Listeners are removed through this binding's saved views because the fragment fields above
    // are already null. The order matches the binding order in the constructor.
    view7f09022b.setOnClickListener(null);
    view7f09022b = null;
    view7f09022f.setOnClickListener(null);
    view7f09022f = null;
    view7f09022d.setOnClickListener(null);
    view7f09022d = null;
    view7f090229.setOnClickListener(null);
    view7f090229 = null;
    view7f090228.setOnClickListener(null);
    view7f090228 = null;
    view7f09022a.setOnClickListener(null);
    view7f09022a = null;
    view7f090232.setOnClickListener(null);
    view7f090232 = null;
    view7f0901e3.setOnClickListener(null);
    view7f0901e3 = null;
  }
}
