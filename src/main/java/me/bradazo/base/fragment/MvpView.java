package me.bradazo.base.fragment;

import android.view.View;

/**
 * What every presenter may ask of its screen.
 */
public interface MvpView {

    void showKeyboard(View target);

    void hideKeyboard();

    void showToast(String message);

    String getStringRes(int stringRes);

    boolean isActive();

    boolean isOnline();

    void hideErrorLine();

    void showLoader(boolean show);
}
