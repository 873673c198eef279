/*
 * Callbacks AppsInstallingPresenter uses to drive the onboarding screen without knowing the
 * concrete activity.
 */
package me.bradazo.Screens.AppsInstalling.view;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

public interface AppsInstallingView {

    void setAdapter(RecyclerView.Adapter adapter);
    void showErrorAlert();
    void showCopied();
    void setSkipButtonVisible(boolean isVisible);
    Activity getActivity();

}
