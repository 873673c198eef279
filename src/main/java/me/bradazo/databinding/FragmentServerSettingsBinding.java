/*
 * Gives typed access to the ten views of the fragment_server_settings layout. The inflate
 * overloads create the view hierarchy and pass its root to bind, and bind may also be given a
 * hierarchy inflated elsewhere. bind checks each id in turn and calls the private constructor only
 * when all ten views are found. A built instance therefore never holds a null field, while a
 * missing view ends in a NullPointerException instead of a partial binding.
 */
package me.bradazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import me.bradazo.R;

public final class FragmentServerSettingsBinding implements ViewBinding {
  /**
   * The root of the inflated layout, exposed through getRoot rather than as a public field.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextInputEditText abGroup;

  @NonNull
  public final LinearLayout abGroupLayout;

  @NonNull
  public final Button apply;

  @NonNull
  public final LinearLayout buttonsLayout;

  @NonNull
  public final Button clearPropsButton;

  @NonNull
  public final Button prodButton;

  @NonNull
  public final TextInputEditText serverUrl;

  @NonNull
  public final TextView settingsHelp;

  @NonNull
  public final TextInputLayout settingsLayout;

  @NonNull
  public final Button testButton;

  /**
   * Arguments follow the same order as the lookups in bind, one per public field.
   */
  private FragmentServerSettingsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull TextInputEditText abGroup, @NonNull LinearLayout abGroupLayout,
      @NonNull Button apply, @NonNull LinearLayout buttonsLayout,
      @NonNull Button clearPropsButton, @NonNull Button prodButton,
      @NonNull TextInputEditText serverUrl, @NonNull TextView settingsHelp,
      @NonNull TextInputLayout settingsLayout, @NonNull Button testButton) {
    this.rootView = rootView;
    this.abGroup = abGroup;
    this.abGroupLayout = abGroupLayout;
    this.apply = apply;
    this.buttonsLayout = buttonsLayout;
    this.clearPropsButton = clearPropsButton;
    this.prodButton = prodButton;
    this.serverUrl = serverUrl;
    this.settingsHelp = settingsHelp;
    this.settingsLayout = settingsLayout;
    this.testButton = testButton;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentServerSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a root that is not placed in any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentServerSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but without attaching lets the root take layout params for that
    // parent. Because addView is called explicitly afterwards, parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_server_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentServerSettingsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // findChildViewById is generic, so the view found under this id is cast to the local's type
      // on assignment. If the layout gave ab_group a view that is not a TextInputEditText, this
      // line throws ClassCastException rather than reporting a missing view.
      id = R.id.ab_group;
      TextInputEditText abGroup = ViewBindings.findChildViewById(rootView, id);
      if (abGroup == null) {
        break missingId;
      }

      id = R.id.ab_group_layout;
      LinearLayout abGroupLayout = ViewBindings.findChildViewById(rootView, id);
      if (abGroupLayout == null) {
        break missingId;
      }

      id = R.id.apply;
      Button apply = ViewBindings.findChildViewById(rootView, id);
      if (apply == null) {
        break missingId;
      }

      id = R.id.buttons_layout;
      LinearLayout buttonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonsLayout == null) {
        break missingId;
      }

      id = R.id.clear_props_button;
      Button clearPropsButton = ViewBindings.findChildViewById(rootView, id);
      if (clearPropsButton == null) {
        break missingId;
      }

      id = R.id.prod_button;
      Button prodButton = ViewBindings.findChildViewById(rootView, id);
      if (prodButton == null) {
        break missingId;
      }

      id = R.id.server_url;
      TextInputEditText serverUrl = ViewBindings.findChildViewById(rootView, id);
      if (serverUrl == null) {
        break missingId;
      }

      id = R.id.settings_help;
      TextView settingsHelp = ViewBindings.findChildViewById(rootView, id);
      if (settingsHelp == null) {
        break missingId;
      }

      id = R.id.settings_layout;
      TextInputLayout settingsLayout = ViewBindings.findChildViewById(rootView, id);
      if (settingsLayout == null) {
        break missingId;
      }

      id = R.id.test_button;
      Button testButton = ViewBindings.findChildViewById(rootView, id);
      // Only the first missing view is reported. If apply and test_button were both absent, the
      // block breaks at apply and test_button is never looked up.
      if (testButton == null) {
        break missingId;
      }

      // The root is cast to CoordinatorLayout, so binding a view of any other type throws
      // ClassCastException here, after all lookups have succeeded.
      return new FragmentServerSettingsBinding((CoordinatorLayout) rootView, abGroup, abGroupLayout,
          apply, buttonsLayout, clearPropsButton, prodButton, serverUrl, settingsHelp,
          settingsLayout, testButton);
    }
    // getResourceName yields the "package:type/entry" form, so the message reads like "Missing
    // required view with ID: me.bradazo:id/apply".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
