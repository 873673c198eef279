/*
 * Binds the five child views of fragment_authorize to typed fields, among them a country code
 * picker, a phone field, a list and a progress bar. inflate creates the root and hands it to bind.
 * bind looks up each ID in field order and throws NullPointerException naming the first one
 * missing; the root must be a FrameLayout.
 */
package me.bradazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.hbb20.CountryCodePicker;

import me.bradazo.R;

/**
 * Holds the views of R.layout.fragment_authorize. Every field is non-null once bind returns.
 */
public final class FragmentAuthorizeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CountryCodePicker countryCode;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final TextView loginButton;

  @NonNull
  public final EditText phone;

  @NonNull
  public final ProgressBar progress;

  private FragmentAuthorizeBinding(@NonNull FrameLayout rootView, @NonNull CountryCodePicker countryCode, @NonNull RecyclerView list, @NonNull TextView loginButton, @NonNull EditText phone, @NonNull ProgressBar progress) {
    this.rootView = rootView;
    this.countryCode = countryCode;
    this.list = list;
    this.loginButton = loginButton;
    this.phone = phone;
    this.progress = progress;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAuthorizeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no layout params from a container; the three-argument form gives them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAuthorizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false and added by hand afterwards, so bind gets the layout's
    // own root rather than the parent that inflate would otherwise return.
    View root = inflater.inflate(R.layout.fragment_authorize, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAuthorizeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Order matters only for the error: with both phone and progress missing, the message names
      // phone, since progress is never reached.
      id = R.id.country_code;
      // The assignment casts the lookup result, so a view of another class under this ID throws
      // ClassCastException rather than counting as missing.
      CountryCodePicker countryCode = ViewBindings.findChildViewById(rootView, id);
      if (countryCode == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.login_button;
      TextView loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.phone;
      EditText phone = ViewBindings.findChildViewById(rootView, id);
      if (phone == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed, so a partly bound instance never escapes; the
      // cast assumes a FrameLayout root.
      return new FragmentAuthorizeBinding((FrameLayout) rootView, countryCode, list, loginButton, phone, progress);
    }
    // Reached only by a break, with id holding the ID that was not found; the name has the form
    // package:id/phone.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
