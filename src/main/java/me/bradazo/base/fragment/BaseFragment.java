/*
 * Base fragment that gives subclasses keyboard, toast, alert and dp-to-pixel helpers and forwards
 * lifecycle events to the presenter returned by getPresenter. An onActive flag tracks whether the
 * view is usable: it is set in onViewCreated and onResume, cleared in onPause and onDestroy, and
 * exposed through isActive. The appSettings field is filled by BaseFragment_MembersInjector.
 */
package me.bradazo.base.fragment;

import android.app.Activity;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import javax.inject.Inject;

import me.bradazo.R;
import me.bradazo.base.activity.BaseActivity;
import me.bradazo.tools.AppSettings;

public abstract class BaseFragment extends Hilt_BaseFragment implements MvpView {

    @Inject
    public AppSettings appSettings;

    private boolean onActive = false;
    /**
     * View whose window token hideKeyboard uses; subclasses must assign it, otherwise hideKeyboard
     * does nothing.
     */
    protected View commonView;

    public abstract BasePresenter getPresenter();

    @Override
    public void showKeyboard(View target) {
        //Get the InputMethodManager
        InputMethodManager inputManager = (InputMethodManager) getContext().getSystemService(Service.INPUT_METHOD_SERVICE);

        //Show the keyboard
        inputManager.showSoftInput(target, InputMethodManager.SHOW_FORCED);
    }

    @Override
    public void hideKeyboard() {
        if (commonView != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(
                    Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(commonView.getWindowToken(), 0);
        }
    }

    @Override
    public void showToast(String message) {
        try {
            // TextUtils.isEmpty also covers null, so a null or empty message shows no toast.
            if (!TextUtils.isEmpty(message)) {
                Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public String getStringRes(int stringRes) {
        return getString(stringRes);
    }

    @Override
    public boolean isActive() {
        return onActive;
    }

    /**
     * This and the permission and resume callbacks call the presenter with no null check, so
     * getPresenter must return a presenter by the time they fire; only onDestroy tolerates a null
     * presenter.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        getPresenter().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        if (getPresenter() != null) getPresenter().detachView();
        onActive = false;
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        onActive = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        getPresenter().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        onActive = true;
        getPresenter().onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onActive = true;
    }

    /**
     * Shows a non-cancelable alert whose only button closes the dialog and finishes the host
     * activity; nothing is shown if the fragment has no activity.
     */
    public void showSomethinkWrongAlert() {
        if (getActivity() != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage(getString(R.string.somethink_wrong));
            builder.setCancelable(false);
            builder.setPositiveButton(
                    R.string.ok,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            if (getActivity() != null) getActivity().finish();
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();
        }
    }

    public int dpToPx(int dp){
        // Scales by the logical display density. For example, with density 2.0, 10 dp becomes 20
        // px.
        return Math.round(dp * getContext().getResources().getDisplayMetrics().density);
    }

    /**
     * Same rounding as the int overload, for fractional sizes: 1.5 dp at density 2.0 gives 3 px,
     * and at density 1.5 gives 2.25, rounded to 2.
     */
    public int dpToPx(float dp) {
        return Math.round(dp * getContext().getResources().getDisplayMetrics().density);
    }

    @Override
    public void hideErrorLine() {
        // The host activity must be a BaseActivity, since the cast fails for any other activity.
        if (getActivity() != null)
            ((BaseActivity)getActivity()).hideErrorLine();
    }
}
