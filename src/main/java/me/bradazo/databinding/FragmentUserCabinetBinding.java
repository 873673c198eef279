/*
 * Gives typed access to the nineteen views of the fragment_user_cabinet layout. The inflate
 * overloads build the hierarchy and hand its root to bind, which can also take a hierarchy
 * inflated elsewhere. bind resolves the ids one after another in a fixed order and stops at the
 * first that has no view. Only after the last lookup succeeds does it cast the root and call the
 * private constructor. As a result every field of an instance refers to a view, and a layout
 * lacking any of these ids fails with a NullPointerException that names it.
 */
package me.bradazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.bradazo.R;
import me.bradazo.views.CompatTextView;

public final class FragmentUserCabinetBinding implements ViewBinding {
  /**
   * The layout root, returned with its concrete CoordinatorLayout type by getRoot.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Field names follow the ids. Snake_case ids such as activity_user_cabinet_bottomHolder become
   * camelCase, while ids written without underscores, such as FIDLayout and deviceIDs, keep their
   * spelling.
   */
  @NonNull
  public final RelativeLayout FIDLayout;

  @NonNull
  public final RelativeLayout activityUserCabinetBottomHolder;

  @NonNull
  public final LinearLayout activityUserCabinetServiceHolder;

  @NonNull
  public final CompatTextView aprivacyPolicy;

  @NonNull
  public final ImageView copy;

  @NonNull
  public final TextView deviceIDs;

  @NonNull
  public final RelativeLayout deviceIDsLayout;

  @NonNull
  public final CompatTextView disableAd;

  @NonNull
  public final CompatTextView favorites;

  @NonNull
  public final CompatTextView feedback;

  @NonNull
  public final TextView fid;

  @NonNull
  public final ImageView fidCopy;

  @NonNull
  public final CompatTextView loyalityRules;

  @NonNull
  public final LinearLayout providers;

  @NonNull
  public final TextView providersCount;

  @NonNull
  public final CompatTextView rate;

  @NonNull
  public final TextView savingText;

  @NonNull
  public final CompatTextView share;

  @NonNull
  public final TextView version;

  /**
   * Called only from bind after all nineteen lookups have returned non-null views, in the same
   * order as the parameters.
   */
  private FragmentUserCabinetBinding(@NonNull CoordinatorLayout rootView,
      @NonNull RelativeLayout FIDLayout, @NonNull RelativeLayout activityUserCabinetBottomHolder,
      @NonNull LinearLayout activityUserCabinetServiceHolder,
      @NonNull CompatTextView aprivacyPolicy, @NonNull ImageView copy, @NonNull TextView deviceIDs,
      @NonNull RelativeLayout deviceIDsLayout, @NonNull CompatTextView disableAd,
      @NonNull CompatTextView favorites, @NonNull CompatTextView feedback, @NonNull TextView fid,
      @NonNull ImageView fidCopy, @NonNull CompatTextView loyalityRules,
      @NonNull LinearLayout providers, @NonNull TextView providersCount,
      @NonNull CompatTextView rate, @NonNull TextView savingText, @NonNull CompatTextView share,
      @NonNull TextView version) {
    this.rootView = rootView;
    this.FIDLayout = FIDLayout;
    this.activityUserCabinetBottomHolder = activityUserCabinetBottomHolder;
    this.activityUserCabinetServiceHolder = activityUserCabinetServiceHolder;
    this.aprivacyPolicy = aprivacyPolicy;
    this.copy = copy;
    this.deviceIDs = deviceIDs;
    this.deviceIDsLayout = deviceIDsLayout;
    this.disableAd = disableAd;
    this.favorites = favorites;
    this.feedback = feedback;
    this.fid = fid;
    this.fidCopy = fidCopy;
    this.loyalityRules = loyalityRules;
    this.providers = providers;
    this.providersCount = providersCount;
    this.rate = rate;
    this.savingText = savingText;
    this.share = share;
    this.version = version;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUserCabinetBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no container, so the root gets no parent layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUserCabinetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, is passed only so the inflater can build matching layout params.
    // Attaching happens in the next step, which calls parent.addView and so needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_user_cabinet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUserCabinetBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups stop at the first failure, so only one id is ever reported. If both copy and
      // version were absent, the block breaks at copy and version is never searched for.
      id = R.id.FIDLayout;
      RelativeLayout FIDLayout = ViewBindings.findChildViewById(rootView, id);
      if (FIDLayout == null) {
        break missingId;
      }

      id = R.id.activity_user_cabinet_bottomHolder;
      RelativeLayout activityUserCabinetBottomHolder = ViewBindings.findChildViewById(rootView, id);
      if (activityUserCabinetBottomHolder == null) {
        break missingId;
      }

      id = R.id.activity_user_cabinet_serviceHolder;
      LinearLayout activityUserCabinetServiceHolder = ViewBindings.findChildViewById(rootView, id);
      if (activityUserCabinetServiceHolder == null) {
        break missingId;
      }

      id = R.id.aprivacy_policy;
      // findChildViewById is generic and the result is cast to CompatTextView on assignment. A
      // view with this id of another type therefore throws ClassCastException here instead of
      // being reported as missing.
      CompatTextView aprivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (aprivacyPolicy == null) {
        break missingId;
      }

      id = R.id.copy;
      ImageView copy = ViewBindings.findChildViewById(rootView, id);
      if (copy == null) {
        break missingId;
      }

      id = R.id.deviceIDs;
      TextView deviceIDs = ViewBindings.findChildViewById(rootView, id);
      if (deviceIDs == null) {
        break missingId;
      }

      id = R.id.deviceIDsLayout;
      RelativeLayout deviceIDsLayout = ViewBindings.findChildViewById(rootView, id);
      if (deviceIDsLayout == null) {
        break missingId;
      }

      id = R.id.disable_ad;
      CompatTextView disableAd = ViewBindings.findChildViewById(rootView, id);
      if (disableAd == null) {
        break missingId;
      }

      id = R.id.favorites;
      CompatTextView favorites = ViewBindings.findChildViewById(rootView, id);
      if (favorites == null) {
        break missingId;
      }

      id = R.id.feedback;
      CompatTextView feedback = ViewBindings.findChildViewById(rootView, id);
      if (feedback == null) {
        break missingId;
      }

      id = R.id.fid;
      TextView fid = ViewBindings.findChildViewById(rootView, id);
      if (fid == null) {
        break missingId;
      }

      id = R.id.fid_copy;
      ImageView fidCopy = ViewBindings.findChildViewById(rootView, id);
      if (fidCopy == null) {
        break missingId;
      }

      id = R.id.loyality_rules;
      CompatTextView loyalityRules = ViewBindings.findChildViewById(rootView, id);
      if (loyalityRules == null) {
        break missingId;
      }

      id = R.id.providers;
      LinearLayout providers = ViewBindings.findChildViewById(rootView, id);
      if (providers == null) {
        break missingId;
      }

      id = R.id.providers_count;
      TextView providersCount = ViewBindings.findChildViewById(rootView, id);
      if (providersCount == null) {
        break missingId;
      }

      id = R.id.rate;
      CompatTextView rate = ViewBindings.findChildViewById(rootView, id);
      if (rate == null) {
        break missingId;
      }

      id = R.id.saving_text;
      TextView savingText = ViewBindings.findChildViewById(rootView, id);
      if (savingText == null) {
        break missingId;
      }

      id = R.id.share;
      CompatTextView share = ViewBindings.findChildViewById(rootView, id);
      if (share == null) {
        break missingId;
      }

      id = R.id.version;
      // As the nineteenth check, a missing version is only discovered after eighteen successful
      // lookups, and id then holds R.id.version for the message below.
      TextView version = ViewBindings.findChildViewById(rootView, id);
      if (version == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if rootView is not a CoordinatorLayout. It runs
      // last, so a wrong root type is only detected when all child views exist.
      return new FragmentUserCabinetBinding((CoordinatorLayout) rootView, FIDLayout,
          activityUserCabinetBottomHolder, activityUserCabinetServiceHolder, aprivacyPolicy, copy,
          deviceIDs, deviceIDsLayout, disableAd, favorites, feedback, fid, fidCopy, loyalityRules,
          providers, providersCount, rate, savingText, share, version);
    }
    // Converts the numeric id into its resource name, for example "me.bradazo:id/fid", so the
    // failure is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
